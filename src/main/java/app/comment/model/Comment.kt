/*
 * Models a single comment with its thread links, reaction counters, moderation state and the
 * current user's own actions, and provides a factory for a comment the user has just written.
 */
package app.comment.model

import com.jaltevio.comments.data.model.GalverenCommentMetadata as CommentMetadata

data class Comment(
  val containerUuid: String,
  val threadUuid: String,
  val parentUuid: String,
  val contentUuid: String,
  val isTopComment: Boolean,
  val authorUuid: String,
  val message: String,
  val createdDate: kotlinx.datetime.Instant,
  val totalLikes: Int,
  val totalDislikes: Int,
  val totalReplies: Int,
  val totalDirectReplies: Int,
  val totalFlags: Int,
  val state: CommentState,
  val currentUserActions: Set<CommentUserAction>,
  val metadata: CommentMetadata,
) {

  companion object CommentFactory {

    /**
     * Produces a fresh comment stamped with the system clock: its thread and parent are both
     * parentUuid, it is marked as a top comment, every counter starts at zero, it is VISIBLE and
     * it carries no user actions.
     */
    fun create(
      containerUuid: String,
      parentUuid: String,
      contentUuid: String,
      userUuid: String,
      content: String,
      metadata: CommentMetadata,
    ) = Comment(
      containerUuid = containerUuid,
      threadUuid = parentUuid,
      parentUuid = parentUuid,
      contentUuid = contentUuid,
      isTopComment = true,
      authorUuid = userUuid,
      message = content,
      createdDate = kotlinx.datetime.Clock.System.now(),
      totalLikes = 0,
      totalDislikes = 0,
      totalReplies = 0,
      totalDirectReplies = 0,
      totalFlags = 0,
      state = CommentState.VISIBLE,
      currentUserActions = setOf(),
      metadata = metadata,
    )
  }

  /**
   * Lists every property, but under a custom label rather than the class name.
   */
  override fun toString(): String =
    "VfComment(containerUuid=$containerUuid, threadUuid=$threadUuid, parentUuid=$parentUuid, contentUuid=$contentUuid, isTopComment=$isTopComment, authorUuid=$authorUuid, message=$message, createdDate=$createdDate, totalLikes=$totalLikes, totalDislikes=$totalDislikes, totalReplies=$totalReplies, totalDirectReplies=$totalDirectReplies, totalFlags=$totalFlags, state=$state, currentUserActions=$currentUserActions, metadata=$metadata)"
}
