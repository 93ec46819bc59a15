/*
 * Converts the comments service's responses into the app's comment models, plus a sort over
 * comment lists. A container is closed only when its expiry time is from 1 up to the current
 * millisecond. A null expiry, 0 or a time still ahead leaves it open: with the clock at 5000, an
 * expiry of 4000 closes it and an expiry of 6000 does not.
 */
package comments

import app.comment.model.Comment
import app.comment.model.CommentSortOrder
import app.comment.model.CommentState
import app.comment.model.CommentUserAction
import app.comment.model.ContentContainer
import com.jaltevio.comments.data.model.GalverenCommentsResponse
import com.jaltevio.comments.data.model.GalverenContentContainerResponse
import kotlinx.datetime.Instant

/** Maps the comments service's answers to the app's comment models. */
object CommentMapper {

    /** A container whose expiry time has passed is closed for new comments. */
    fun toContentContainer(response: GalverenContentContainerResponse) = ContentContainer(
        uuid = response.contentContainerUuid,
        maximumContentLength = response.container.settings.maximumContentLength,
        isConversationClosed = response.container.settings.expiryTime
            ?.let { it in 1 until System.currentTimeMillis() } ?: false,
    )

    /**
     * State and actions are matched to enum names while ignoring case, so "visible" gives VISIBLE.
     * A state that matches nothing also falls back to VISIBLE, unknown actions are dropped, and
     * repeated ones collapse in the set. dateCreated is read as epoch milliseconds.
     */
    fun toComment(content: GalverenCommentsResponse.Content) = Comment(
        containerUuid = content.contentContainerUuid,
        threadUuid = content.threadUuid,
        parentUuid = content.parentUuid,
        contentUuid = content.contentUuid,
        isTopComment = content.isTopComment,
        authorUuid = content.actorUuid,
        message = content.content,
        createdDate = Instant.fromEpochMilliseconds(content.dateCreated),
        totalLikes = content.totalLikes,
        totalDislikes = content.totalDislikes,
        totalReplies = content.totalReplies,
        totalDirectReplies = content.totalDirectReplies,
        totalFlags = content.totalFlags,
        state = CommentState.entries.firstOrNull { it.name.equals(content.state, ignoreCase = true) } ?: CommentState.VISIBLE,
        currentUserActions = content.actions.mapNotNull { action ->
            CommentUserAction.entries.firstOrNull { it.name.equals(action, ignoreCase = true) }
        }.toSet(),
        metadata = content.metadata,
    )
}

/** The comments in the given order: newest or oldest first, or the most replied to or liked first. */
fun List<Comment>.sort(order: CommentSortOrder): List<Comment> = when (order) {
    // Each branch returns a new sorted list and leaves the receiver as it was. The sort is stable,
    // so comments that tie keep their input order.
    CommentSortOrder.Newest -> sortedByDescending { it.createdDate }
    CommentSortOrder.Oldest -> sortedBy { it.createdDate }
    // Orders by totalReplies, which counts all replies and not only direct ones.
    CommentSortOrder.MostReplays -> sortedByDescending { it.totalReplies }
    CommentSortOrder.MostLiked -> sortedByDescending { it.totalLikes }
}
