/*
 * Loads drawable resources, either against the context's theme or against a theme overlaid with a
 * given style.
 */
package app.view.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ContextThemeWrapper
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

fun Context.getDrawable(@DrawableRes drawableId: Int): Drawable? = ContextCompat.getDrawable(this, drawableId)

fun Context.getThemedDrawable(@DrawableRes drawableId: Int, @StyleRes categoryStyleId: Int): Drawable? {
    // The wrapper layers categoryStyleId over this theme, so the drawable's theme attributes
    // resolve from it.
    val contextThemeWrapper = ContextThemeWrapper(this, categoryStyleId)
    return ResourcesCompat.getDrawable(resources, drawableId, contextThemeWrapper.theme)
}
