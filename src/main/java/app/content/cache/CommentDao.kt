/*
 * Declares storage for CommentNotificationEntity lists. It has batch upsert and insert, and Flow
 * observers filtered by user id, optionally with a type string, or counted per user. It can delete
 * by content id, by Instant cutoff, or all at once.
 */
package app.content.cache

import app.content.model.CommentNotificationEntity
import kotlinx.datetime.Instant
import kotlinx.coroutines.flow.Flow

interface CommentDao {
    suspend fun upsertComments(commentDataList: List<CommentNotificationEntity>)

    fun observeComments(userId: String, type: String): Flow<List<CommentNotificationEntity>>

    suspend fun clearComments()

    suspend fun deleteComments(contentId: String)

    fun observeCommentsByUser(userId: String): Flow<List<CommentNotificationEntity>>

    fun observeCommentCount(userId: String): Flow<Int>

    suspend fun deleteCommentsOlderThan(cutoffTime: Instant)

    suspend fun insertComments(commentDataList: List<CommentNotificationEntity>)
}
