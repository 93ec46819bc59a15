/*
 * One-time requests the comments screen sends out, such as sign-in, subscription or house rules;
 * only the two data classes carry the comment or user id needed.
 */
package com.jaltevio.articlecomments.ui

import app.comment.CommentModel

sealed class ArticleCommentsUiEvent {
    data object RequestAuthentication : ArticleCommentsUiEvent()

    data object RequestDisplaynameUpdate : ArticleCommentsUiEvent()

    data object RequestSubscription : ArticleCommentsUiEvent()

    data object OpenHouseRules : ArticleCommentsUiEvent()

    data class SendFeedbackEmailForBlockedComment(val comment: CommentModel) : ArticleCommentsUiEvent()

    data class OpenCommentsHistory(val userUuid: String) : ArticleCommentsUiEvent()
}
