package app.comment.model

/**
 * The replies to one comment, asked for in one details request: contentUuid holds all their
 * content uuids joined by commas.
 */
data class ReplyGroup(
    val sectionUuid: String,
    val contentContainerUuid: String,
    val contentUuid: String,
)
