package app.content.cache

import app.content.model.CommentNotificationEntity
import h60.n_2
import y50.g_2

interface CommentDao {
    /**
     * Upserting lets repeated comments replace earlier copies rather than duplicate them.
     */
    suspend fun upsertComments(commentDataList: List<CommentNotificationEntity>)

    /**
     * Filters comments by both user and type.
     */
    fun observeComments(userId: String, type: String): g_2<List<CommentNotificationEntity>>

    suspend fun clearComments()

    suspend fun deleteComments(contentId: String)

    fun observeCommentsByUser(userId: String): g_2<List<CommentNotificationEntity>>

    fun observeCommentCount(userId: String): g_2<Int>

    /**
     * Drops comments older than the cutoff, newer ones stay.
     */
    suspend fun deleteCommentsOlderThan(cutoffTime: n_2)

    suspend fun insertComments(commentDataList: List<CommentNotificationEntity>)
}
