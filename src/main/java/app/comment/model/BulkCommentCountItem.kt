/*
 * Pairs a container ID with its comment count, printed under its own label.
 */
package app.comment.model

data class BulkCommentCountItem(
  val containerId: String,
  val commentCount: Int,
) {
  override fun toString(): String = "BulkCommentCountResponseItem(containerId=$containerId, commentCount=$commentCount)"
}
