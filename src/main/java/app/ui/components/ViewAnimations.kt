/*
 * Holds lazily created interpolators and a fade-and-slide entrance animation. slideIn makes a view
 * visible, sets it transparent and offset by translationY, and then animates it to full opacity
 * and zero offset. Views that are already visible and fully opaque are left untouched.
 */
package app.ui.components

import android.animation.Animator
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

object ViewAnimations {

    /**
     * The base fade time in milliseconds, scaled by 2.5 in fadeSlideIn.
     */
    private var fadeDuration = 200

    private var interpolator: Interpolator? = null
    private var linearInterpolator: Interpolator? = null

    fun getInterpolator(): Interpolator? {
        if (interpolator == null) {
            // Created on the first call and reused afterwards.
            interpolator = FastOutSlowInInterpolator()
        }
        return interpolator
    }
    fun getLinearInterpolator(): Interpolator {
        if (linearInterpolator == null) {
            linearInterpolator = LinearInterpolator()
        }
        return linearInterpolator!!
    }

    fun isVisibleOpaque(view: View) = view.visibility == View.VISIBLE && view.alpha == 1f

    //region fadeSlide

    fun slideIn(view: View, translationY: Int) {
        fadeSlideIn(view, translationY, null)
    }

    private fun fadeSlideIn(view: View,
                              translationY: Int,
                              listener: Animator.AnimatorListener?) {
        // A visible view that is only partly faded (alpha below 1) is not skipped and restarts
        // from alpha 0.
        if (isVisibleOpaque(view)) return

        with(view) {
            visibility = View.VISIBLE
            alpha = 0f
            // A positive value starts the view below its resting place and a negative value starts
            // it above.
            this.translationY = translationY.toFloat()
            animate()
                .alpha(1f)
                .translationY(0f)
                .setInterpolator(getInterpolator())
                .setDuration((fadeDuration * 2.5).toLong())
                .setListener(listener)
                .start()
        }
    }
}
