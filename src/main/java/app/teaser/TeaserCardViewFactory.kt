/*
 * Creates a TeaserCardView in code, without XML attributes, using a DefaultTeaserConfig built from
 * the empty placeholder source, the given placeholder drawable and the subtype flag.
 */
package app.teaser

import android.content.Context
import android.graphics.drawable.Drawable
import app.article.ui.PlaceholderSources
import teaser.DefaultTeaserConfig

object TeaserCardViewFactory {
    fun createTeaserCard(
        context: Context,
        emptyPlaceHolder: Drawable,
        hasSubtype: Boolean,
    ) =
        TeaserCardView(
            context = context,
            attrs = null,
            config = DefaultTeaserConfig(
                placeholderSource = PlaceholderSources.EmptyPlaceholder,
                emptyPlaceHolder = emptyPlaceHolder,
                hasSubtypes = hasSubtype,
            ),
        )
}
