/*
 * Resolves a theme attribute to a colour value.
 */
package app.view.extensions

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt

/**
 * The colour the context's theme gives to the attribute [attrColor].
 */
@ColorInt
fun Context.getColorFromAttr(@AttrRes attrColor: Int): Int {
    val typedValue = TypedValue()
    // With resolveRefs true, references are followed, so data holds the final value rather than a
    // resource id.
    theme.resolveAttribute(attrColor, typedValue, true)
    return typedValue.data
}
