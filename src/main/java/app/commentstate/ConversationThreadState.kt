/*
 * Holds one comment thread's state; the thread list has no default, so every caller must pass it,
 * while threadId starts empty and isLoading starts true.
 */
package app.commentstate

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.comment.UiComment
import app.comment.model.CommentSortOrder
import com.jaltevio.domain.model.ArticleStyle

data class ConversationThreadState(
    val articleStyle: ArticleStyle = ArticleStyle.None,
    val isActive: Boolean = true,
    val isLoading: Boolean = true,
    val threadId: String = "",
    val thread: SnapshotStateList<UiComment>,
    val sortOrder: CommentSortOrder = CommentSortOrder.Newest,
)
