/*
 * Tints the background of the bound view's root view with the decorative fill color on every bind,
 * ignoring both the item and the alt flag.
 */
package puzzle.ui.holder

import android.view.View
import app.digest.content.TeaserItem
import app.resources.ColorRes
import androidx.core.content.ContextCompat.getColorStateList

class PuzzleFillHolder(view: View) : PuzzleHolder(view) {
    private val rootView = view.rootView

    override fun bind(item: TeaserItem, isAlt: Boolean) {
        rootView.backgroundTintList = getColorStateList(rootView.context, ColorRes.DecorativeTwoLayer_Fill)
    }
}
