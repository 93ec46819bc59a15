/*
 * Base for bottom sheet dialogs that open expanded in landscape and collapsed otherwise, and that
 * report expand and collapse changes to subclasses through two abstract hooks. When the dialog is
 * shown, a state callback holding the fragment is added to the sheet's behavior. That callback
 * drives the hooks, switches whether the sheet can be hidden, and dismisses the fragment once the
 * sheet is hidden.
 */
package app.ui

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseBottomSheetFragment(@LayoutRes layout: Int) : BottomSheetDialogFragment(layout) {

    /**
     * Set when the sheet expands and cleared when a collapse is reported, whether by a drag
     * starting or by settling in collapsed state.
     */
    var isPending = false

    abstract fun onSheetExpanded()
    abstract fun onSheetCollapsed()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.apply {
            setOnShowListener {
                configureBottomSheet(this@BaseBottomSheetFragment, it)
            }
        }
    }

    private fun configureBottomSheet(fragment: BaseBottomSheetFragment, di: DialogInterface) {
        val bottomSheetDialog = di as BottomSheetDialog

        // If the dialog has no view with this id, nothing is configured and no hooks ever fire.
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {

            val behavior = BottomSheetBehavior.from(bottomSheet)
            val orientation = fragment.resources.configuration.orientation
            behavior.state = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                BottomSheetBehavior.STATE_EXPANDED
            } else {
                BottomSheetBehavior.STATE_COLLAPSED
            }
            behavior.skipCollapsed = true
            behavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO

            behavior.addBottomSheetCallback(BottomSheetStateCallback(fragment, behavior))
        }
    }

    private class BottomSheetStateCallback(
        private val fragment: BaseBottomSheetFragment,
        private val behavior: BottomSheetBehavior<FrameLayout>
    ) : BottomSheetBehavior.BottomSheetCallback() {

        override fun onStateChanged(bottomSheet: View, newState: Int) {

            // A drag that starts after an expand reports a collapse at once. isPending limits this
            // to one report per expand, though settling in collapsed state reports it again.
            if (BottomSheetBehavior.STATE_DRAGGING == newState) {
                if (fragment.isPending) {
                    fragment.onSheetCollapsed()
                    fragment.isPending = false
                }
            }

            if (BottomSheetBehavior.STATE_EXPANDED == newState) {
                fragment.onSheetExpanded()
                // While expanded the sheet cannot be hidden. Reaching collapsed turns hiding back
                // on, so a further swipe can reach STATE_HIDDEN and dismiss the fragment.
                behavior.isHideable = false
                fragment.isPending = true
            }

            if (BottomSheetBehavior.STATE_COLLAPSED == newState) {
                fragment.onSheetCollapsed()
                behavior.isHideable = true
                fragment.isPending = false
            }

            if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                fragment.dismiss()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }
}
