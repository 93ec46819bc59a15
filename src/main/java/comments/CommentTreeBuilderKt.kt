/*
 * Builds a nested reply tree from a flat list of comments. buildCommentTree copies the list and
 * starts addReplies with the thread id as parent. addReplies removes each placed comment from the
 * shared mutable source, so no comment is placed twice, and recurses into replies until the level
 * limit is reached.
 */
package comments

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.comment.UiComment
import app.comment.model.Comment
import app.comment.model.VfUser

private fun addReplies(
  source: MutableList<Comment>,
  destination: SnapshotStateList<UiComment>,
  threadUuid: String? = null,
  parentUuid: String,
  authors: HashMap<String, VfUser>,
  noOfLevels: Int,
  level: Int = 0,
  showLevel1Link: Boolean = false
) {
  if (source.isNotEmpty()) {
    // Depth-first: take the direct replies of `parentUuid`, add them to `destination`,
    // remove them from `source` and descend into each one until `noOfLevels` is reached
    val replies = source.filter { it.parentUuid == parentUuid }
    replies.forEachIndexed { position, comment ->
      source.remove(comment)
      val replyList = mutableStateListOf<UiComment>()
      val author = authors[comment.authorUuid]
      // A level-0 comment starts its own thread; deeper replies inherit the thread uuid of their
      // level-0 ancestor.
      val threadUuid = if (level == 0) comment.contentUuid else threadUuid
      destination.add(
        UiComment(
          commentModel = comment.toCommentData(threadUuid),
          userModel = author.toAuthor(),
          replies = replyList,
          level = level,
          showLevel1Link = showLevel1Link
        )
      )
      // Recursion happens only when the comment reports direct replies and its level is below
      // noOfLevels, so with the default of 2 the deepest level is 2.
      if (comment.totalDirectReplies > 0 && level < noOfLevels) {
        // Children get showLevel1Link only when they sit at the last level and their parent is not
        // the last sibling. With noOfLevels 2, the replies of a level-1 comment that has a later
        // sibling are flagged.
        addReplies(
          source,
          replyList,
          threadUuid,
          comment.contentUuid,
          authors,
          noOfLevels,
          level + 1,
          showLevel1Link = (level + 1 == noOfLevels && position < replies.lastIndex)
        )
      }
    }
  }
}

fun List<Comment>.buildCommentTree(
  thread: String,
  authors: HashMap<String, VfUser>,
  noOfLevels: Int = 2,
): SnapshotStateList<UiComment> {
  val flatList = mutableStateListOf<UiComment>()
  // Empty input returns an empty list without walking anything.
  if (this.isEmpty()) return flatList
  // Copied because addReplies removes placed comments, which leaves the caller's list untouched.
  val sourceList = this.toMutableList()
  addReplies(
    sourceList,
    flatList,
    parentUuid = thread,
    authors = authors,
    noOfLevels = noOfLevels
  )
  return flatList
}
