/*
 * Resolves a content container id to an article: the comments accessor first maps the container id
 * to an article id, then the article is loaded through the repository, with checkArticleAccess as
 * a fallback when the load returns null. A Failure from the id lookup is returned unchanged, and
 * an empty article id yields Success with a null article.
 */
package app.article2

import app.content.ArticleRepository
import result.Failure
import result.Result
import result.Success
import result.getOrNull
import com.jaltevio.domain.model.ArticleUi
import comments2.CommentAccessorContract

class GetArticleForVfContentContainerIdUseCase(
    private val commentsRepository: CommentAccessorContract,
    private val articleRepository: ArticleRepository
) {
    private suspend fun getArticle(articleId: String) =
            articleRepository.loadArticle(articleId)

    private suspend fun getRemoteArticle(articleId: String): ArticleUi? {
        val result = articleRepository.checkArticleAccess(articleId)

        return result.getOrNull()?.articleUi
    }

    suspend operator fun invoke(
        contentContainerId: String
    ): Result<ArticleUi?, Throwable> {
        return when (
            val result = commentsRepository.fetchContentContainerId(contentContainerId)
        ) {
            is Success -> {
                val articleId = result.value
                if (articleId.isEmpty()) return Success(value = null)

                var article: ArticleUi? = getArticle(articleId)

                if (article == null) {
                    // A null from this fallback still ends as Success with a null article, never
                    // as Failure.
                    article = getRemoteArticle(articleId)
                }

                Success(value = article)
            }

            is Failure -> result
        }
    }
}
