/*
 * Bundles three colour resource ids per article style and turns them into drawable colours. The
 * instance methods either hand back those ids or resolve them against a Context with
 * ContextCompat.getColor, which throws if an id is not a colour resource. The companion builds
 * every palette from ColorRes ids, mostly through two private helpers that decide which layer role
 * lands in which slot.
 */
package colors

import android.content.Context
import androidx.core.content.ContextCompat
import app.resources.ColorRes

/**
 * Colour resources an article style paints its highlights with: the highlight colour, the colour
 * of text drawn on a highlight fill, and the accent for icons and counts.
 */
data class HighlightColors(
    val highlight: Int,
    val onHighlight: Int,
    val accent: Int,
) {
    // Resolved colours of the palette's roles, for views that paint a container and its text.
    fun backgroundColor(context: Context) = ContextCompat.getColor(context, highlight)
    /**
     * Colour for text drawn on the highlight fill; textColor and resolveTextColor return this same
     * value.
     */
    fun contentColor(context: Context) = ContextCompat.getColor(context, onHighlight)
    fun textColor(context: Context) = contentColor(context)
    /**
     * Links, icons and counts use the accent slot, not the highlight.
     */
    fun linkColor(context: Context) = ContextCompat.getColor(context, accent)

    // The lead media header's names: the colour resources themselves, and the resolved text drawn
    // on the palette and its fill.
    fun colorInt() = highlight
    /**
     * Unlike the resolve methods, colorInt and brandColorInt return raw resource ids, so callers
     * must resolve them before painting.
     */
    fun brandColorInt() = accent
    fun resolveTextColor(context: Context) = contentColor(context)
    fun resolveBackgroundColor(context: Context) = backgroundColor(context)

    /**
     * Every factory returns a fresh data-class instance, and palettes with the same three ids
     * compare equal with ==.
     */
    companion object {
        // The article body's plain containers (media captions, recommended articles) when the style has no palette.
        fun mediaDefault() = HighlightColors(ColorRes.SurfaceLayer_Fill, ColorRes.SurfaceLayer_Foreground, ColorRes.BackgroundLayer_HighlightedForeground)
        // Passing the same id as both highlighted and fill puts
        // BackgroundLayer_HighlightedForeground in all three slots.
        fun mediaLink() = highlight(ColorRes.BackgroundLayer_HighlightedForeground, ColorRes.BackgroundLayer_HighlightedForeground)
        fun decorativeDefault() = HighlightColors(ColorRes.ContentLayer_Fill, ColorRes.ContentLayer_Foreground, ColorRes.BackgroundLayer_HighlightedForeground)

        // The lead media header's palettes for an article whose style has none.
        fun primary() = HighlightColors(ColorRes.BrandLayer_Fill, ColorRes.BrandLayer_Foreground, ColorRes.BrandLayer_Fill)
        // Here the accent is the surface foreground, so icons and counts match the text colour.
        fun tag() = HighlightColors(ColorRes.SurfaceLayer_Fill, ColorRes.SurfaceLayer_Foreground, ColorRes.SurfaceLayer_Foreground)
        // Yields highlight OpinionLayer_HighlightedForeground, onHighlight OpinionLayer_Fill and
        // accent OpinionLayer_HighlightedForeground.
        fun opinion() = highlight(ColorRes.OpinionLayer_HighlightedForeground, ColorRes.OpinionLayer_Fill)
        // Affiliate articles get exactly the fallback palette, as a new but equal instance on each
        // call.
        fun affiliate() = fallback()

        fun fallback() = HighlightColors(
            ColorRes.HighlightLayer_Fill,
            ColorRes.HighlightLayer_Foreground,
            ColorRes.BackgroundLayer_HighlightedForeground
        )

        // For example, topicalOneDecorative gives (DecorativeOneLayer_Fill,
        // DecorativeOneLayer_Foreground, DecorativeOneLayer_Foreground), so the accent repeats the
        // foreground.
        fun topicalOneDecorative() = decorative(ColorRes.DecorativeOneLayer_Fill, ColorRes.DecorativeOneLayer_Foreground)
        fun topicalTwoDecorative() = decorative(ColorRes.DecorativeTwoLayer_Fill, ColorRes.DecorativeTwoLayer_Foreground)
        fun topicalThreeDecorative() = decorative(ColorRes.DecorativeThreeLayer_Fill, ColorRes.DecorativeThreeLayer_Foreground)
        fun topicalFourDecorative() = decorative(ColorRes.DecorativeFourLayer_Fill, ColorRes.DecorativeFourLayer_Foreground)
        fun topicalFiveDecorative() = decorative(ColorRes.DecorativeFiveLayer_Fill, ColorRes.DecorativeFiveLayer_Foreground)

        // For example, topicalOneHighlight gives (DecorativeOneLayer_HighlightedForeground,
        // DecorativeOneLayer_Fill, DecorativeOneLayer_HighlightedForeground), with the layer's
        // fill used as the text colour.
        fun topicalOneHighlight() = highlight(ColorRes.DecorativeOneLayer_HighlightedForeground, ColorRes.DecorativeOneLayer_Fill)
        fun topicalTwoHighlight() = highlight(ColorRes.DecorativeTwoLayer_HighlightedForeground, ColorRes.DecorativeTwoLayer_Fill)
        fun topicalThreeHighlight() = highlight(ColorRes.DecorativeThreeLayer_HighlightedForeground, ColorRes.DecorativeThreeLayer_Fill)
        fun topicalFourHighlight() = highlight(ColorRes.DecorativeFourLayer_HighlightedForeground, ColorRes.DecorativeFourLayer_Fill)
        fun topicalFiveHighlight() = highlight(ColorRes.DecorativeFiveLayer_HighlightedForeground, ColorRes.DecorativeFiveLayer_Fill)

        // Decorative palettes fill with the layer's fill and draw on it with its foreground.
        private fun decorative(fill: Int, foreground: Int) = HighlightColors(fill, foreground, foreground)

        // Highlight palettes draw in the layer's highlighted foreground, with the fill for text on it.
        private fun highlight(highlighted: Int, fill: Int) = HighlightColors(highlighted, fill, highlighted)
    }
}
