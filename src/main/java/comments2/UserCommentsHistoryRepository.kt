/*
 * Fetches a user's comment history by user id, wrapped in a Result.
 */
package comments2

import app.comment.model.CommentsHistory
import result.Result

interface UserCommentsHistoryRepository {

    suspend fun getUserProfile(userId: String): Result<CommentsHistory, Throwable>
}
