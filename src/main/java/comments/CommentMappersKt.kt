/*
 * Maps comment service models into UI models. A user becomes a CommentAuthor with a gradient, a
 * Comment becomes a CommentModel, and together they form a UiComment whose reply list starts empty
 * and collapsed.
 */
package comments

import androidx.compose.runtime.mutableStateListOf
import app.comment.allGradients
import app.comment.CommentAuthor
import app.comment.CommentModel
import app.comment.UiComment
import app.comment.model.Comment
import app.comment.model.VfUser
import time.formatRelative

fun VfUser?.toAuthor(): CommentAuthor {
  return if (this == null) {
    CommentAuthor.empty()
  } else {
    // Color codes 0, 1 and 2 index allGradients directly; any other code, such as 5, picks a
    // random gradient on each call. A null user gives CommentAuthor.empty().
    val authorHasNoColor =
      this.colorCode !in 0..2
    CommentAuthor(
      uuid = this.uuid,
      name = this.name,
      gradientColors =
        if (authorHasNoColor) {
          allGradients.random()
        } else {
          allGradients[this.colorCode]
        },
      isSelf = this.isSelf
    )
  }
}

/**
 * With a null threadUuid the comment is its own thread, using its contentUuid. The message is
 * trimmed of surrounding whitespace.
 */
fun Comment.toCommentData(threadUuid: String?): CommentModel {
  return CommentModel(
    uuid = this.contentUuid,
    parentUuid = this.parentUuid,
    threadUuid = threadUuid ?: this.contentUuid,
    userUuid = this.authorUuid,
    postingDate = this.createdDate,
    postingDateString =
      this.createdDate.formatRelative(),
    text = this.message.trim(),
    noOfLikes = this.totalLikes,
    noOfDislikes = this.totalDislikes,
    totalReplies = this.totalReplies,
    totalDirectReplies = this.totalDirectReplies,
    totalFlags = this.totalFlags,
    state = this.state,
    userActions = this.currentUserActions
  )
}

fun Comment.toCommentUi(
  user: VfUser?,
  level: Int = 0,
  showLevel1Link: Boolean = false,
  threadUuid: String? = null
): UiComment {
  // Replies start as an empty observable list that the tree code fills in, and expanded starts
  // false.
  return UiComment(
    commentModel = this.toCommentData(threadUuid),
    userModel = user.toAuthor(),
    articleHeadline = this.metadata.originTitle,
    replies = mutableStateListOf(),
    level = level,
    expanded = false,
    showLevel1Link = showLevel1Link
  )
}
