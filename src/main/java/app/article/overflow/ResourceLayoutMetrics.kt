/*
 * Reads each layout metric from the context's resources, typed styles and window bounds. Every
 * property is a getter, so each read queries the resources again and nothing is cached; callers
 * that need a value repeatedly should hold it in a local.
 */
package app.article.overflow

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import app.display.windowBounds

class ResourceLayoutMetrics(
    private val context: Context
) : LayoutMetrics {

    override val viewMargin: Int
        get() =
            context.resources.getDimensionPixelSize(
                app.resources.Dimens.viewMargin
            )

    override val viewMarginLarge: Int
        get() =
            context.resources.getDimensionPixelSize(
                app.resources.Dimens.viewMarginLarge
            )

    override val paragraphVerticalMargin: Int
        get() =
            context.resources.getDimensionPixelSize(
                app.resources.Dimens.paragraphVerticalMargin
            )

    /**
     * The right edge of the window bounds, not a dimension resource, is taken as the width.
     */
    override val contentWidth: Int
        get() =
            context.windowBounds().right

    override val contentMarginLeft: Int
        get() =
            context.resources.getDimensionPixelSize(
                app.resources.Dimens.article_detail_content_margin_left
            )

    override val bodyLineHeight: Int
        get() =
            context.resources.getDimensionPixelSize(
                app.resources.Dimens.bodyRegularLineHeight
            )

    /**
     * getDimensionPixelSize rounds to whole pixels before the value becomes a float text size.
     */
    override val bodySize: Float
        get() =
            context.resources.getDimensionPixelSize(
                app.resources.Dimens.bodyRegularSize
            ).toFloat()

    override val bodyTypeface: Typeface?
        get() =
            app.ui.components.TextAppearanceFonts.loadTextAppearanceFont(
                context, app.resources.StyleRes.Text_TypographyBodyRegular
            )

    /**
     * Letter spacing is read as a plain float, not converted to pixels like the other sizes.
     */
    override val bodyLetterSpacing: Float
        get() {
            val value = TypedValue()
            // Passing true resolves resource references before the value is read.
            context.resources.getValue(
                app.resources.Dimens.bodyRegularLetterSpacing,
                value,
                true
            )
            return value.float
        }

    override val calloutSize: Float
        get() =
            context.resources.getDimensionPixelSize(
                app.resources.Dimens.calloutRegularSize
            ).toFloat()

    override val calloutRegularTypeface: Typeface?
        get() =
            app.ui.components.TextAppearanceFonts.loadTextAppearanceFont(
                context, app.resources.StyleRes.Text_TypographyCalloutRegular
            )

    override val calloutItalicTypeface: Typeface?
        get() =
            app.ui.components.TextAppearanceFonts.loadTextAppearanceFont(
                context, app.resources.StyleRes.Text_TypographyCalloutItalic
            )

    override val calloutParagraphSpacing: Int
        get() =
            context.resources.getDimensionPixelSize(
                app.resources.Dimens.calloutRegularParagraphSpacing
            )
}
