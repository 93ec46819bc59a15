/*
 * Builds an MPU advert provider for an article and optional topic ad unit id.
 */
package app.article.detail

import com.jaltevio.domain.model.ArticleUi

interface ArticleAdvertFactory {
  fun create(
    article: ArticleUi,
    topicAdUnitId: String?
  ): MpuAdvertContentProvider
}
