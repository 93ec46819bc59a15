/*
 * Orders one thread's comments for display, each reply followed by its descendants depth-first,
 * paging only the first level by count and an optional starting reply.
 */
package app.comment.model

// Moves the replies of a thread from this list into destination, depth-first, up to the given depth.
private fun MutableList<Comment>.appendThreadReplies(
  destination: MutableList<Comment>,
  threadUuid: String,
  depth: Int,
  level: Int,
  count: Int,
  startingFromUuid: String?,
) {
  if (isEmpty()) return

  // At the first level, a start UUID keeps only the later replies: for a–e with start b and count
  // 2 this gives c and d, while an unknown or last start gives none.
  val threadReplies = this.filter { it.parentUuid == threadUuid }.let { list ->
    if (list.isNotEmpty() && level <= 0 && startingFromUuid != null) {
      val startIndex = list.indexOfFirst { it.contentUuid == startingFromUuid }
      if (startIndex >= 0 && startIndex + 1 < list.size) {
        val endIndex = if (count > 0) (startIndex + count + 1).coerceAtMost(list.size) else list.size
        list.subList(startIndex + 1, endIndex)
      } else {
        emptyList()
      }
    } else {
      list
    }
  }.let { list -> if (count > 0) list.take(count) else list }

  threadReplies.forEach { threadReply ->
    this.remove(threadReply)
    destination.add(threadReply)

    // Children come from the same working list without a count limit, only when the reply reports
    // direct replies and level+1 < depth, so a depth of 1 gives first-level replies only.
    if (threadReply.totalDirectReplies > 0 && level + 1 < depth) {
      mutableListOf<Comment>()
        .also { childReplies -> appendThreadReplies(childReplies, threadReply.contentUuid, depth, level + 1, 0, null) }
        .also { subReplies -> if (subReplies.isNotEmpty()) destination.addAll(subReplies) }
    }
  }
}

fun List<Comment>.flatten(
  thread: String,
  count: Int,
  depth: Int,
  startingFromUuid: String?,
): List<Comment> =
  mutableListOf<Comment>().also {
    // Works on a copy, so the caller's list is left unchanged.
    this.toMutableList().appendThreadReplies(
      destination = it,
      threadUuid = thread,
      depth = depth,
      level = 0,
      count = count,
      startingFromUuid = startingFromUuid,
    )
  }
