package windowinsets

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat

/**
 * Hands the view the window insets of the given types each time they are applied, for it to pad
 * itself; the insets are passed on unconsumed.
 */
fun View.applyPaddings(typeMask: Int, block: View.(Insets) -> Unit) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
        view.block(windowInsets.getInsets(typeMask))
        windowInsets
    }
    ViewCompat.requestApplyInsets(this)
}
