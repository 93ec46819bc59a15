/*
 * Immutable record of one comment: the ids that place it in a thread, its posting time as separate
 * parsed and string fields, its text, counters, state and the viewer's actions.
 */
package app.comment

import app.comment.model.CommentState
import app.comment.model.CommentUserAction
import kotlinx.datetime.Instant as DateTime

data class CommentModel(
    val uuid: String,
    val parentUuid: String,
    val threadUuid: String,
    val userUuid: String,
    val postingDate: DateTime,
    val postingDateString: String,
    val text: String,
    val noOfLikes: Int,
    val noOfDislikes: Int,
    val totalReplies: Int,
    val totalDirectReplies: Int,
    val totalFlags: Int,
    val state: CommentState,
    val userActions: Set<CommentUserAction>
)
