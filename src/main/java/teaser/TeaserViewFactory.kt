/*
 * Four builders combine two configs with two placeholders. Each call returns a new
 * FlavorTeaserArticleView with a new config, so views share no config. The emptyPlaceHolder
 * drawable goes straight into the config, so views built from the same Drawable instance all hold
 * that one object.
 */
package teaser

import android.content.Context
import android.graphics.drawable.Drawable
import app.article.ui.PlaceholderSources

/**
 * Builds the feed's article teaser views: large teasers on the default card, small ones on the
 * small card; vertical on the empty placeholder, horizontal on the article placeholder. The flag
 * selects the locked variant, which shows its subtype.
 */
object TeaserViewFactory {
    /**
     * Large card with EmptyPlaceholder gives the vertical large teaser; createSmallTeaser is the
     * same pairing on the small card.
     */
    fun createLargeTeaser(context: Context, emptyPlaceHolder: Drawable, flagged: Boolean) =
        FlavorTeaserArticleView(
            context,
            config = DefaultTeaserConfig(PlaceholderSources.EmptyPlaceholder, emptyPlaceHolder, flagged),
        )

    fun createSmallTeaser(context: Context, emptyPlaceHolder: Drawable, flagged: Boolean) =
        FlavorTeaserArticleView(
            context,
            config = SmallTeaserCard(PlaceholderSources.EmptyPlaceholder, emptyPlaceHolder, flagged),
        )

    /**
     * The horizontal builders differ from the vertical ones only in taking ArticlePlaceholder as
     * the placeholder source.
     */
    fun createHorizontalLargeTeaser(context: Context, emptyPlaceHolder: Drawable, flagged: Boolean) =
        FlavorTeaserArticleView(
            context,
            config = DefaultTeaserConfig(PlaceholderSources.ArticlePlaceholder, emptyPlaceHolder, flagged),
        )

    fun createHorizontalSmallTeaser(context: Context, emptyPlaceHolder: Drawable, flagged: Boolean) =
        FlavorTeaserArticleView(
            context,
            config = SmallTeaserCard(PlaceholderSources.ArticlePlaceholder, emptyPlaceHolder, flagged),
        )
}
