/*
 * Holds the single action that requests an article's content load; its topic key may be null.
 */
package viewmodel

import com.jaltevio.domain.model.ArticleUi

sealed class ArticleDetailAction {
    data class LoadArticleContent(
        val articleUi: ArticleUi,
        val topicKey: String?
    ) : ArticleDetailAction()
}
