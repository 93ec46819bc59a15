/*
 * Maps an Article to a recommended item, titled by socialHeadline rather than title.
 */
package article2

import com.jaltevio.domain.model.feliz.UiRecommendedArticle

internal fun Article.toRecommendedArticle() = UiRecommendedArticle(
    this.timestamp.toString(),
    url = this.url,
    title = this.socialHeadline,
)
