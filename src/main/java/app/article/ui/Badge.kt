/*
 * Models the label badges for article teasers. Each subclass fixes the background colour, text
 * colour and icon resources for the sealed base, so callers supply only a name or tag. A null
 * background colour or icon means that badge has none.
 */
package app.article.ui

import app.article.TeaserArticleView.TeaserArticleModel
import app.resources.ColorRes
import app.resources.Drawables

/**
 * contentDescription defaults to the visible text, so only a badge that passes it explicitly, as
 * PremiumBadge does, differs from its label.
 */
sealed class Badge(
    val text: String,
    val backgroundColor: Int?,
    val textColor: Int,
    val icon: Int?,
    val contentDescription: String = text
) {
    /**
     * Takes its text from the tag name and, like DefaultBadge only, has no background colour.
     */
    data class TagBadge(val tag: TeaserArticleModel.TeaserArticle.TagModel
    ) :
        Badge(tag.name,
            null,
            ColorRes.BackgroundLayer_HighlightedForeground,
            Drawables.ic_teaser_arrow)

    data class BreakingBadge(val name: String) : Badge(name,
        ColorRes.BreakingLayer_Fill,
        ColorRes.BreakingLayer_Foreground,
        Drawables.ic_breaking)

    data class ExclusiveBadge(val name: String) : Badge(name,
        ColorRes.ExclusiveLayer_Fill,
        ColorRes.ExclusiveLayer_Foreground,
        Drawables.ic_exclusive)

    /**
     * The only badge with a fill colour but no icon.
     */
    data class LiveBadge(val name: String) :
        Badge(name, ColorRes.PrimaryLayer_Fill, ColorRes.PrimaryLayer_Foreground, null)

    data class OpinionBadge(val name: String) : Badge(name,
        ColorRes.OpinionLayer_Fill,
        ColorRes.OpinionLayer_HighlightedForeground,
        Drawables.ic_opinion)

    // Icon-only badge: no visible text, the name is kept for accessibility
    data class PremiumBadge(val name: String) :
        Badge("", ColorRes.PremiumLayer_Fill,
            android.R.color.white,
            Drawables.ic_teaser_premium,
            contentDescription = name)

    data class DefaultBadge(val name: String) : Badge(name,
        null,
        ColorRes.ContentLayer_Foreground,
        null)
}
