/*
 * Resolves the Typeface a text style asks for by reading its fontFamily attribute through the
 * CustomTextViewStyle styleable. The font set on the style's textAppearance is tried first, and
 * the style's own fontFamily is read only if that yields nothing. Either source may hold a font
 * resource, which is loaded, or a plain family name, which becomes a normal-weight system
 * typeface. The result is null when neither source gives a usable value.
 */
package app.ui.components

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import androidx.core.content.res.ResourcesCompat
import app.resources.StyleableRes

object TextAppearanceFonts {

    fun loadTextAppearanceFont(context: Context, styleResId: Int): Typeface? {
        var result: Typeface? = null

        // This TypedArray has to be recycled on every path, hence the try/finally below.
        val stylesArray =
            context.obtainStyledAttributes(styleResId, StyleableRes.CustomTextViewStyle)

        try {
            if (stylesArray.hasValue(StyleableRes.CustomTextViewStyle_android_textAppearance)) {
                val resId =
                    stylesArray.getResourceId(
                        StyleableRes.CustomTextViewStyle_android_textAppearance,
                        -1
                    )
                // -1 is the default given to getResourceId, so it marks an attribute that is
                // present but is not a resource reference.
                if (resId != -1) {
                    val appearanceArray =
                        context.obtainStyledAttributes(resId, StyleableRes.CustomTextViewStyle)
                    if (appearanceArray.hasValue(StyleableRes.CustomTextViewStyle_android_fontFamily)) {
                        val fontId =
                            appearanceArray.getResourceId(
                                StyleableRes.CustomTextViewStyle_android_fontFamily,
                                -1
                            )
                        // A fontFamily that points at a font resource gives a real id and the font
                        // is loaded, while a bare family name string leaves fontId at -1 and takes
                        // the else branch.
                        if (fontId != -1) {
                            result =
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    context.resources.getFont(fontId)
                                } else {
                                    ResourcesCompat.getFont(
                                        context,
                                        fontId
                                    )
                                }
                        } else {
                            val familyName =
                                appearanceArray.getString(StyleableRes.CustomTextViewStyle_android_fontFamily)
                            if (familyName != null) {
                                result = Typeface.create(familyName, Typeface.NORMAL)
                            }
                        }
                    }
                    appearanceArray.recycle()
                }
            }
            if (result == null) {
                if (stylesArray.hasValue(StyleableRes.CustomTextViewStyle_android_fontFamily)) {
                    val fontId =
                        stylesArray.getResourceId(
                            StyleableRes.CustomTextViewStyle_android_fontFamily,
                            -1
                        )
                    if (fontId != -1) {
                        result = ResourcesCompat.getFont(context, fontId)
                    } else {
                        val familyName =
                            stylesArray.getString(StyleableRes.CustomTextViewStyle_android_fontFamily)
                        if (familyName != null) {
                            result = Typeface.create(familyName, Typeface.NORMAL)
                        }
                    }
                }
            }
        } finally {
            stylesArray.recycle()
        }

        return result
    }
}
