/*
 * Closed set of feed rows: optional summary text, a numbered article with its paragraphs and
 * style, an image URL, and a footer of per-article read flags.
 */
package app.article3

import app.article.ui.FeedMarker
import com.jaltevio.domain.model.ArticleUi

sealed class ArticleItem : FeedMarker() {
    data class Summary(val text: String?) : ArticleItem()
    data class Article(
        val index: Int,
        val articleUi: ArticleUi,
        var paragraphs: String,
        val style: Int,
        val isSelectionModeEnabled: Boolean
    ) : ArticleItem()

    data class Footer(val articlesReadStatus: List<Boolean>) : ArticleItem()
    data class Image(val url: String?) : ArticleItem()
}
