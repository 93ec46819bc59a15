/*
 * Wraps an article and its teaser model in one of four size-and-orientation variants.
 */
package app.express

import app.article.TeaserArticleView.TeaserArticleModel
import com.jaltevio.domain.model.ArticleUi

/**
 * Sealed, so a when over its four variants needs no else branch; all of them carry the same two
 * fields, so only the chosen class marks the layout.
 */
sealed interface TeaserItem {
    val article: ArticleUi
    val model: TeaserArticleModel

    data class SmallVerticalTeaserItem(
        override val article: ArticleUi,
        override val model: TeaserArticleModel
    ) : TeaserItem

    data class SmallHorizontalTeaserItem(
        override val article: ArticleUi,
        override val model: TeaserArticleModel
    ) : TeaserItem

    data class LargeVerticalTeaserItem(
        override val article: ArticleUi,
        override val model: TeaserArticleModel
    ) : TeaserItem

    data class LargeHorizontalTeaserItem(
        override val article: ArticleUi,
        override val model: TeaserArticleModel
    ) : TeaserItem
}
