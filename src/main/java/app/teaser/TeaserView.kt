/*
 * Extends TeaserArticleView with tag binding and index-based margins, which TeaserCardView
 * implements.
 */
package app.teaser

import app.article.TeaserArticleView
import app.article.TeaserArticleView.TeaserArticleModel

interface TeaserView : TeaserArticleView {
    fun bindTag(index: Int, tag: TeaserArticleModel.TeaserArticle.TagModel)
    fun applyAlternateMargin(index: Int)
}
