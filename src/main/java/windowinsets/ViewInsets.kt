/*
 * Two View extensions route the window insets of a type mask to a caller's block: applyPaddings on
 * each insets dispatch, animatePaddings on each frame of an insets animation. Both return the
 * insets unchanged, so other handlers still receive them.
 */
package windowinsets

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Hands the view the window insets of the given types each time they are applied, for it to pad
 * itself; the insets are passed on unconsumed.
 */
fun View.applyPaddings(typeMask: Int, block: View.(Insets) -> Unit) {
    // A view holds one such listener, so this replaces any earlier one set on the view.
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
        view.block(windowInsets.getInsets(typeMask))
        windowInsets
    }
    // Asks for a new dispatch so the block runs even if insets were applied before the listener
    // was set.
    ViewCompat.requestApplyInsets(this)
}

/**
 * Hands the view the window insets of the given types on each step of an insets animation (the
 * system bars sliding in or out), for it to follow them.
 */
fun View.animatePaddings(typeMask: Int, block: View.(Insets) -> Unit) {
    ViewCompat.setWindowInsetsAnimationCallback(
        this,
        object : WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_CONTINUE_ON_SUBTREE) {
            override fun onProgress(
                insets: WindowInsetsCompat,
                runningAnimations: List<WindowInsetsAnimationCompat>,
            ): WindowInsetsCompat {
                block(insets.getInsets(typeMask))
                return insets
            }
        },
    )
}
