/*
 * Sets an insets listener that hands one inset type to a block, for example
 * applyPaddings(WindowInsetsCompat.Type.systemBars()) { updatePadding(top = it.top) }.
 */
package app.ui

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat

/**
 * Calls [block] on this view with the window insets of [typeMask] each time they change, so the
 * view can turn them into paddings or margins. Replaces any insets listener already on the view;
 * the insets are passed on unchanged.
 */
fun View.applyPaddings(typeMask: Int, block: View.(Insets) -> Unit) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        view.block(insets.getInsets(typeMask))
        // Returning the insets unconsumed lets the view's children still receive them.
        insets
    }
}
