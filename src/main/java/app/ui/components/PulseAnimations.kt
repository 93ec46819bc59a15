/*
 * Builds a coloured round drawable sized from a dimension resource, plus an animator that pulses a
 * drawable's alpha. Callers create the dot, pass it to createPulseAnimator and start the returned
 * animator themselves. Every animator this object returns shares one FastOutSlowInInterpolator,
 * which is created on first use.
 */
package app.ui.components

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.view.animation.Interpolator
import androidx.core.content.ContextCompat
import app.resources.Dimens
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

object PulseAnimations {
    private val interpolatorLazy = lazy { FastOutSlowInInterpolator() }
    private val interpolator: Interpolator get() = interpolatorLazy.value



    /**
     * Creates a circular "LIVE" dot drawable.
     */
    fun createLiveDot(ctx: Context, color: Int): Drawable {
        return ShapeDrawable(OvalShape())
            .apply {
                with(paint) {
                    // The color argument must be a colour resource id; it is resolved here to an
                    // ARGB value.
                    this.color = ContextCompat.getColor(ctx, color)
                }
                with(ctx.resources) {
                    getDimensionPixelSize(Dimens.liveCircleSize)
                        .let { liveCircleSize ->
                            intrinsicWidth = liveCircleSize
                            // Width and height both come from one pixel size, so the OvalShape
                            // draws a circle rather than an ellipse.
                            intrinsicHeight = liveCircleSize
                        }
                }
            }
    }

    /**
     * Creates an animator that pulses the alpha of the given live dot drawable.
     * The pulsing runs infinitely in REVERSE mode with interpolation.
     */
    fun createPulseAnimator(target: Drawable?): ObjectAnimator {
        // Covers the full alpha range, from fully transparent to fully opaque.
        val alphaAnim = PropertyValuesHolder.ofInt("alpha", 0, 255)

        return ObjectAnimator.ofPropertyValuesHolder(target, alphaAnim).apply {
            this.target = target
            duration = 500L
            // With REVERSE and INFINITE, one 500 ms pass fades in and the next fades out, so a
            // full pulse takes 1,000 ms and continues until the animator is cancelled.
            repeatMode = ValueAnimator.REVERSE
            interpolator = PulseAnimations.interpolator
            repeatCount = ValueAnimator.INFINITE
        }
    }
}
