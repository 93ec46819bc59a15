/*
 * createIcon builds the dot and createAnimator drives its alpha. The animator is returned
 * unstarted and repeats without end, so the caller must start it and cancel it.
 */
package uihelpers

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat

/**
 * The pulsing dot live badges show. Placeholder art: a small solid circle in the given colour;
 * the animator fades it in and out for as long as it runs.
 */
object ClockIcon {
    private const val SIZE_DP = 8

    fun createIcon(context: Context, colorRes: Int): Drawable {
        // Example: 8 dp at density 2.75 gives 22 px after toInt truncates.
        val size = (SIZE_DP * context.resources.displayMetrics.density).toInt()
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(ContextCompat.getColor(context, colorRes))
            setSize(size, size)
            // Bounds are set as well as the intrinsic size, so the dot draws at that size even
            // where nothing else sets its bounds.
            setBounds(0, 0, size, size)
        }
    }

    fun createAnimator(icon: Drawable): ObjectAnimator =
        ObjectAnimator.ofInt(icon, "alpha", 255, 64, 255).apply {
            duration = 1200L
            repeatCount = ValueAnimator.INFINITE
        }
}
