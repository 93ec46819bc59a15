/*
 * Holds one comment group's identifier with its article's id and headline.
 */
package articlecomments.commentshistory

data class CommentGroup(
    val uuid: String,
    val articleId: String,
    val articleHeadline: String,
)
