/*
 * Wraps Material Snackbar creation with shared margins and styling. Most show methods go through
 * createSnackbar, which builds a LENGTH_LONG bar and adds a margin on every side. showWithAction
 * instead makes an indefinite bar without that margin. The action variants dismiss the bar before
 * running the caller's listener, and SnackbarMessenger only declares a messaging interface.
 */
package app.ui.components

import android.view.View
import android.view.ViewGroup
import app.resources.ColorRes
import app.resources.Dimens
import com.google.android.material.snackbar.Snackbar

object Snackbars {

    interface SnackbarMessenger {
        fun showMessage(message: String)
        fun showMessageWithAction(
            message: String, dismissBtnMessage: String, undoClickListener: View.OnClickListener
        )
    }

    private fun createSnackbar(view: View, message: String?): Snackbar {
        // A null message is shown as empty text, and the extra margin comes from
        // Dimens.viewMargin.
        return Snackbar.make(
            view, message.orEmpty(), Snackbar.LENGTH_LONG
        ).addMargin(view.context.resources.getDimensionPixelSize(Dimens.viewMargin))
    }

    private fun Snackbar.onActionClicked(
        listener: View.OnClickListener?, view: View
    ) {
        // Dismisses first, then hands the clicked action view to the listener; a null listener
        // only dismisses.
        dismiss()
        listener?.onClick(view)
    }

    private fun Snackbar.onDismissClicked(
        listener: View.OnClickListener?, view: View
    ) {
        // Same order as onActionClicked: dismiss, then the optional listener.
        dismiss()
        listener?.onClick(view)
    }

    private fun Snackbar.addMargin(marginInPx: Int): Snackbar {
        // The cast throws if the snackbar view's params are not margin params. Margins are added
        // to the existing ones: for example, an existing 16 px plus 8 px gives 24 px on each side.
        val lp = view.layoutParams as ViewGroup.MarginLayoutParams
        lp.setMargins(
               lp.leftMargin + marginInPx,
               lp.topMargin + marginInPx,
            lp.rightMargin + marginInPx,
            lp.bottomMargin + marginInPx
        )

        // Reassigning layoutParams is what makes the changed margins take effect.
        view.layoutParams = lp
        return this
    }

    fun show(rootView: View, anchorView: View?, message: String) {
        // A null anchorView leaves the bar at its default position.
        with(
            createSnackbar(rootView, message)
                .setAnchorView(anchorView)
        ) { show() }
    }

    fun show(view: View, message: String) {
        with(
            createSnackbar(view, message)
        ) { show() }
    }

    fun showWithColors(view: View, message: String?) {
        val context = view.context
        with(
            createSnackbar(view, message)
        ) {
            // These colour resources override the theme's background tint and text colour for this
            // bar only.
            setBackgroundTint(context.getColor(ColorRes.AlertLayer_Fill))
                .setTextColor(context.getColor(ColorRes.AlertLayer_Foreground))
                .show()
        }
    }

    fun showWithAction(
        view: View, anchorView: View?, message: String, btnMessage: String, onBtnClicked: View.OnClickListener?
    ) {
        // LENGTH_INDEFINITE keeps the bar up until it is dismissed, for example by its action;
        // this path skips createSnackbar, so no extra margin is added.
        with(
            Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE)
                .setAnchorView(anchorView).apply {
                    setAction(btnMessage) {
                        onActionClicked(onBtnClicked, it)
                    }
                }
        ) { show() }
    }

    fun showDismissable(
        view: View, anchorView: View?, message: String, dismissBtnMessage: String?, onDismissClicked: View.OnClickListener?
    ) {
        with(
            createSnackbar(view, message)
                .setAnchorView(anchorView).apply {
                    // In Material's Snackbar, null or empty action text hides the action button,
                    // so a null dismissBtnMessage shows a plain bar.
                    setAction(dismissBtnMessage) {
                        onDismissClicked(onDismissClicked, it)
                    }
                }
        ) { show() }
    }
}
