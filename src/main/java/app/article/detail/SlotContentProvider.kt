/*
 * Supplies content for numbered slots; its factory builds one per article and optional topic ad
 * unit.
 */
package app.article.detail

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content

interface SlotContentProvider {

  fun getContent(slot: Int): Content

  interface Factory {
    fun create(
      article: ArticleUi,
      topicAdUnitId: String?
    ): SlotContentProvider
  }
}
