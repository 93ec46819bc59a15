/*
 * Resolves colour resources through ContextCompat, wraps one colour in a state list, blends two
 * colours, and reads the night-mode bits of the current configuration.
 */
package app.view.extensions

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.FloatRange
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

fun Context.getColor(@ColorRes colorId: Int): Int = ContextCompat.getColor(this, colorId)

/**
 * The state list holds one colour for every state, so pressed or disabled states look the same.
 */
fun Context.getColorStateList(@ColorRes colorId: Int): ColorStateList = ColorStateList.valueOf(getColor(colorId))

/**
 * Blends the two resolved colours: fraction 0 gives the start colour, 1 the end colour.
 */
@ColorInt
fun Context.interpolateColor(
    @ColorRes startColorId: Int,
    @ColorRes endColorId: Int,
    @FloatRange(from = 0.0, to = 1.0) fraction: Float
): Int = ColorUtils.blendARGB(getColor(startColorId), getColor(endColorId), fraction)

fun Context.isDarkMode(): Boolean {
    // Masking uiMode keeps only the night bits, so both NO and UNDEFINED give false.
    val darkModeFlag = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    return darkModeFlag == Configuration.UI_MODE_NIGHT_YES
}
