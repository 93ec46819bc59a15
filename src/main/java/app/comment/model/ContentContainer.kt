/*
 * Holds a conversation container's ID, its maximum content length and whether it is closed.
 */
package app.comment.model

data class ContentContainer(
  val uuid: String,
  val maximumContentLength: Long,
  val isConversationClosed: Boolean,
) {
  override fun toString(): String = "VfContentContainer(uuid=$uuid, maximumContentLength=$maximumContentLength, isConversationClosed=$isConversationClosed)"
}
