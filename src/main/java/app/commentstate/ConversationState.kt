/*
 * Holds a comment list's loading and paging state; comments is a Compose snapshot list, so edits
 * to it are observed without copying, and flavorTheme has no default, so callers must pass it.
 */
package app.commentstate

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.comment.UiComment
import app.features.Audience
import com.jaltevio.domain.model.ArticleStyle

data class ConversationState(
    val articleHeadline: String = "",
    val articleStyle: ArticleStyle = ArticleStyle.None,
    val isLoaded: Boolean = false,
    val isActive: Boolean = true,
    val isRefreshing: Boolean = true,
    val comments: SnapshotStateList<UiComment> = mutableStateListOf(),
    val loadError: String? = null,
    val moreContentAvailable: Boolean = false,
    val batchNumber: Int = 1,
    val isLoadingMoreComments: Boolean = false,
    val lastLoadedCommentUuid: String? = null,
    val flavorTheme: Audience,
) {
    /**
     * Empty only after a finished, error-free load with no comments; with the defaults (isLoaded
     * false, isRefreshing true) this is false.
     */
    fun isEmpty(): Boolean = isLoaded && !isRefreshing && loadError == null && comments.isEmpty()
}
