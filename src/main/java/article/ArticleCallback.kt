/*
 * Single callback that passes a selected ArticleUi on to its listener.
 */
package article

import com.jaltevio.domain.model.ArticleUi

interface ArticleCallback {

    fun onArticleSelected(article: ArticleUi)
}
