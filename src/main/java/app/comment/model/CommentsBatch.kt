/*
 * One page of a container's comments plus closed and more-available flags; every property has a
 * default, giving an empty batch.
 */
package app.comment.model

data class CommentsBatch(
  val contentContainerUuid: String = "",
  val isConversationClosed: Boolean = false,
  val moreAvailable: Boolean = false,
  val comments: List<Comment> = emptyList(),
) {
  override fun toString(): String = "VfCommentsBatch(contentContainerUuid=$contentContainerUuid, isConversationClosed=$isConversationClosed, moreAvailable=$moreAvailable, comments=$comments)"
}
