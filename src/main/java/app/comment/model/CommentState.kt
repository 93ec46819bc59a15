/*
 * Lists the moderation and visibility states a comment can be in.
 */
package app.comment.model

enum class CommentState {
  VISIBLE,
  AWAITING_MODERATION,
  DELETED,
  SPAM,
  DISABLED,
  HIDDEN,
}
