package comments2

import app.comment.model.Comment
import app.comment.model.CommentSortOrder
import app.comment.model.CommentsBatch
import app.comment.model.VfConversationThread
import com.jaltevio.domain.model.ArticleUi
import result.Result

interface ArticleCommentsRepository {

    /**
     * Builds a repository for one given article.
     */
    fun interface ArticleCommentsRepositoryFactory {
        fun createCommentRepository(article: ArticleUi): ArticleCommentsRepository
    }

    suspend fun getComment(commentUuid: String): Comment

    suspend fun getCommentCount(contentId: String): Comment

    /**
     * Defaults ask for the newest comments, three levels deep, fifty per batch.
     */
    suspend fun getComments(sortedBy: CommentSortOrder = CommentSortOrder.Newest, depth: Int = 3, limit: Int = 50, startingFrom: String? = null): Result<CommentsBatch, Throwable>

    suspend fun getCommentReplies(commentUuid: String, sortedBy: CommentSortOrder): VfConversationThread

    suspend fun postComment(comment: String): Result<Comment, Throwable>
    suspend fun deleteComment(commentId: String): Result<Unit, Throwable>
    suspend fun replyToComment(comment: String, parentUuid: String): Result<Comment, Throwable>
    suspend fun likeComment(commentId: String): Result<Unit, Throwable>
    suspend fun unlikeComment(commentId: String): Result<Unit, Throwable>
    suspend fun reportComment(commentId: String): Result<Unit, Throwable>
    suspend fun refreshComments(): Result<Unit, Throwable>

    suspend fun hideComment(commentId: String): Result<Unit, Throwable>

    /**
     * Article whose comments this repository works with.
     */
    val article: ArticleUi
}
