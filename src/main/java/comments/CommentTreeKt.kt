package comments

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.comment.UiComment

/**
 * Discards the found/not-found result, so a comment that is not in the tree is silently left
 * unchanged.
 */
fun SnapshotStateList<UiComment>.replaceComment(
  uiComment: UiComment,
  transform: () -> UiComment
) {
  replaceCommentInTree(uiComment, transform)
}

/**
 * Returns true once one node is replaced; transform runs at most once, only for the matched
 * comment.
 */
fun SnapshotStateList<UiComment>.replaceCommentInTree(
  uiComment: UiComment,
  transform: () -> UiComment
): Boolean {
  if (uiComment.level == 0) {
    // Handle top-level comments
    val index = indexOfFirst { it.commentUuid == uiComment.commentUuid }
    if (index > -1) {
      set(index, transform())
    }
    return index > -1
  } else {
    // Find parent of the comment and then find the comment's index in the parent's `replies` list
    // Then replace with different `UiComment`
    val parent = find { it.commentUuid == uiComment.parentUuid }

    // Fast path for replies whose parent is at this list level; deeper replies fall through to the
    // recursive search.
    parent?.let { uiParent ->
      val replyIndex =
        uiParent.replies.indexOfFirst { it.commentUuid == uiComment.commentUuid }
      if (replyIndex > -1) {
        uiParent.replies[replyIndex] = transform()
        return true
      }
    }

    // Alternatively, recursively search the children for the parent of comment and replace it
    this.forEach { comment ->
      if (comment.replies.replaceCommentInTree(uiComment, transform)) {
        return true
      }
    }
    return false
  }
}
