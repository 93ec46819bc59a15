/*
 * One page of a user's comments, with whether more can be loaded.
 */
package app.comment.model

data class CommentsHistory(
  val userUuid: String,
  val comments: List<Comment>,
  val moreAvailable: Boolean,
) {
  override fun toString(): String = "VfCommentsHistory(userUuid=$userUuid, comments=$comments, moreAvailable=$moreAvailable)"
}
