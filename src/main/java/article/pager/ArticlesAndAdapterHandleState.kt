/*
 * Outcome of preparing the article pager: the loaded articles with their pager, or a failure with
 * an optional cause.
 */
package article.pager

import com.jaltevio.article.ui.wrapper.ArticlePager
import com.jaltevio.domain.model.ArticleUi

sealed class ArticlesAndAdapterHandleState {
    data class Success(val articles: List<ArticleUi>, val adapterHandle: ArticlePager) :
        ArticlesAndAdapterHandleState()


    data class Fail(val reason: Throwable?) : ArticlesAndAdapterHandleState()
}
