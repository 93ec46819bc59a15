/*
 * Holds the state of one article's comment conversation: identifiers, loading and failure status,
 * the loaded comments, the sort order and whether posting is closed.
 */
package app.comment.model

import com.jaltevio.domain.model.ArticleUi

data class VfConversation(
    val article: ArticleUi,
    val site: String,
    val sectionUuid: String,
    val containerId: String,
    val contentContainerUuid: String = "",
    val isConversationClosed: Boolean = false,
    val isLoading: Boolean = false,
    val isLoadSuccess: Boolean = false,
    val loadFailure: Throwable? = null,
    val comments: List<Comment> = emptyList(),
    val sortOrder: CommentSortOrder = CommentSortOrder.Newest,
    val lastUpdated: Long = 0,
    val lastContentUuid: String = ""
) {
    /**
     * The empty default for contentContainerUuid counts as absent.
     */
    fun hasContentContainerUuid() = contentContainerUuid.isNotEmpty()
}
