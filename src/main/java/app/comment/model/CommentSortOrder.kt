/*
 * Pairs each comment sort choice with the fixed string held in its apiValue.
 */
package app.comment.model

enum class CommentSortOrder(val apiValue: String) {
    Newest("newest"),
    Oldest("oldest"),
    MostReplays("num_replies_desc"),
    MostLiked("num_likes_desc")
}
