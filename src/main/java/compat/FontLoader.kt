/*
 * getColor passes straight through to ResourcesCompat.getColor; with a null theme, the colour is
 * resolved without a theme.
 */
package compat

import android.content.res.Resources
import androidx.core.content.res.ResourcesCompat

/**
 * Resource look-ups that take the theme into account on every API level.
 */
object FontLoader {
    fun getColor(res: Resources, colorRes: Int, theme: Resources.Theme?): Int =
        ResourcesCompat.getColor(res, colorRes, theme)
}
