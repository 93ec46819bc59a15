package app.solribex

import app.comment.model.Comment

private fun addThreadWithReplies(
    source: MutableList<Comment>,
    destination: MutableList<Comment>,
    threadUuid: String,
    noOfLevels: Int,
    level: Int = 0,
) {
    if (source.isNotEmpty()) {
        // These are only the direct children of threadUuid.
        val commentsForThread = source.filter { it.parentUuid == threadUuid }

        for (comment in commentsForThread) {
            // First comment in chain. Add to list and remove from original list.
            source.remove(comment)
            destination.add(comment)

            // Recursive search for comments in thread and other nested comments
            if (comment.totalDirectReplies > 0 && level + 1 < noOfLevels) {
                addThreadWithReplies(
                    source,
                    destination,
                    comment.contentUuid,
                    noOfLevels,
                    level + 1
                )
            }
        }
    }
}

/**
 * Extracts thread with replies from comments with given thread uuid.
 *
 * Comments that have parent uuid equal to the thread uuid are first level children.
 *
 * Number of level children that are returned is determined by [noOfLevels].
 *
 * @param threadUuid      Thread uuid
 * @param noOfLevels      Number of levels to extract

 * @return List of comments that have the same thread uuid and replies of these comments.
 * Number of level replies that are returned is determined by [noOfLevels]. */
fun List<Comment>.collectThreadWithReplies(threadUuid: String, noOfLevels: Int = Int.MAX_VALUE): List<Comment> =
    this.find { it.contentUuid == threadUuid }?.let { thread ->
        mutableListOf(thread).also { threadList ->
            if (thread.totalDirectReplies > 0) {
                // Top-level comments, whose parent is their container, are left out of the search
                // pool. The result is depth-first with the thread first. A missing thread gives an
                // empty list.
                addThreadWithReplies(
                    this
                        .filter { comment ->
                            comment.parentUuid != comment.containerUuid
                        }
                        .toMutableList(),
                    threadList,
                    thread.contentUuid,
                    noOfLevels
                )
            }
        }
    } ?: emptyList()
