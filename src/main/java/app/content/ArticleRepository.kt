/*
 * Contract for article data access: suspending loads and deletes by id or by list, content and
 * gallery lookups, an access check and view tracking, plus a Flow of articles and a non-suspending
 * getArticle lookup by id and owner URL. Single-item lookups may return null, as their types
 * allow, while loadArticles always returns a non-null list. checkArticleAccess reports failure as
 * the Throwable side of a Result rather than as null.
 */
package app.content

import app.feed.model.ArticleRequestResult
import app.feed.model.TopicArticleKey
import result.Result
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.GalleryContent
import kotlinx.coroutines.flow.Flow

interface ArticleRepository {

    suspend fun loadArticle(articleId: String): ArticleUi?

    suspend fun loadArticles(articleIds: List<String>): List<ArticleUi>

    suspend fun deleteArticle(articleId: String)

    suspend fun deleteArticles(articleIds: List<String>)

    suspend fun loadContents(key: TopicArticleKey): List<Content>?

    suspend fun loadGalleryContent(contentTableId: String): GalleryContent?

    suspend fun checkArticleAccess(articleId: String): Result<ArticleRequestResult, Throwable>

    suspend fun trackArticleView(articleId: String, referrer: String)

    fun observeArticles(): Flow<List<ArticleUi>>

    fun getArticle(articleId: String, articleOwnerUrl: String): ArticleUi?

    suspend fun loadArticlesForTopic(topicKey: String): List<ArticleUi>?

    /**
     * Returns the Instagram embed for this post
     */
    suspend fun getInstagramEmbed(key: TopicArticleKey, instagramId: String): String?

    /**
     * Returns content for the given article id
     *
     * @param articleId The article id
     */
    suspend fun loadContent(articleId: String): Content?
}
