/*
 * Holds one comment thread and whether its conversation is closed.
 */
package app.comment.model

data class VfConversationThread(
    val isConversationClosed: Boolean = false,
    val thread: List<Comment> = emptyList()
)
