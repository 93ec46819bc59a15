/*
 * Defines the four user actions the feedback screen can report, each a data object with no
 * properties.
 */
package com.jaltevio.myaccount.ui.feedback

sealed class FeedbackEvent {
    data object BeginEditorialFeedbackClicked : FeedbackEvent()
    data object AppFeedbackEmailClicked : FeedbackEvent()
    data object CommentingHelpEmailClicked : FeedbackEvent()
    data object OpenCommentingHouseRules : FeedbackEvent()
}
