/*
 * Declares the per-article comment store, which loads a conversation, pages through comments and
 * replies, posts comments or replies, and records likes, dislikes, their removal and flags. Calls
 * that can fail return a Result holding the value or a Throwable. The exceptions are getComment,
 * which returns null, and getCommentReplies, which returns the thread directly.
 */
package comments2

import app.comment.model.Comment
import app.comment.model.CommentSortOrder
import app.comment.model.CommentsBatch
import app.comment.model.VfConversationThread
import com.jaltevio.domain.model.ArticleUi
import result.Result

interface ArticleCommentsRepository {

    /**
     * A lambda taking an ArticleUi can serve as this factory. Each repository it creates works for
     * that one article, which it exposes as article.
     */
    fun interface ArticleCommentsRepositoryFactory {
        fun create(article: ArticleUi): ArticleCommentsRepository
    }

    suspend fun getComment(commentUuid: String): Comment?

    /** The top-level comment a comment or reply belongs to, among the loaded ones. */
    suspend fun findTopLevelContentForContent(contentId: String): Comment?

    /** Loads the whole conversation (container and every comment) into the repository. */
    suspend fun loadConversation(): Result<Unit, Throwable>

    /**
     * With no arguments this asks for newest-first comments at depth 3 and limit 50. A null
     * startingFrom passes no starting point.
     */
    suspend fun getComments(sortedBy: CommentSortOrder = CommentSortOrder.Newest, depth: Int = 3, limit: Int = 50, startingFrom: String? = null): Result<CommentsBatch, Throwable>

    suspend fun getCommentReplies(commentUuid: String, sortedBy: CommentSortOrder): VfConversationThread

    suspend fun postComment(comment: String): Result<Comment, Throwable>
    suspend fun postReplay(comment: String, parentUuid: String): Result<Comment, Throwable>
    suspend fun likeComment(commentId: String): Result<Unit, Throwable>
    suspend fun deleteCommentLike(commentId: String): Result<Unit, Throwable>
    suspend fun dislikeComment(commentId: String): Result<Unit, Throwable>
    suspend fun deleteCommentDislike(commentId: String): Result<Unit, Throwable>
    suspend fun flagComment(commentId: String): Result<Unit, Throwable>

    val article: ArticleUi
}
