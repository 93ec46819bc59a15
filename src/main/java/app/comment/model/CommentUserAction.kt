/*
 * Reactions the current user has made, kept as a set on each Comment.
 */
package app.comment.model

enum class CommentUserAction {
  LIKE,
  DISLIKE,
  FLAG,
}
