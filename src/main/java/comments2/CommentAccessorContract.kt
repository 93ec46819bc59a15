/*
 * Declares comment-service lookups: an article id and URL resolve to an Int content id, a
 * container id to a String, and a host to nullable SiteInfo. Articles map in bulk to count items.
 */
package comments2

import app.comment.model.BulkCommentCountItem
import app.comment.model.SiteInfo
import com.jaltevio.domain.model.ArticleUi
import result.Result

interface CommentAccessorContract {

    suspend fun fetchContentId(articleId: String, articleUrl: String): Result<Int, Throwable>

    suspend fun fetchContentContainerId(contentContainerId: String): Result<String, Throwable>

    suspend fun mapArticlesToContainers(
        siteInfo: SiteInfo,
        articleUisToContainerIdsMap: Map<String, ArticleUi>,
    ): List<BulkCommentCountItem>

    fun getSiteInfo(host: String): SiteInfo?
}
