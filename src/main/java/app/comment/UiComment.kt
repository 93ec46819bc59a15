/*
 * Pairs a CommentModel with its author and display flags for the comment tree.
 */
package app.comment

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

data class UiComment(
    val commentModel: CommentModel,
    val userModel: CommentAuthor,
    val replies: SnapshotStateList<UiComment> = mutableStateListOf(),
    val articleHeadline: String = "",
    val level: Int = 0,
    val expanded: Boolean = false,
    val showLevel1Link : Boolean = false,
) {
    /**
     * Levels 0 and 1 count the loaded replies. Level 2 and deeper report
     * commentModel.totalDirectReplies, so the count can be 4 even when replies is empty.
     */
    val replyCount: Int get() = if (level < 2) replies.size else commentModel.totalDirectReplies

    val parentUuid: String get() = commentModel.parentUuid

    val commentUuid: String get() = commentModel.uuid
}
