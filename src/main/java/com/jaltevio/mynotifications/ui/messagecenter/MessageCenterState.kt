/*
 * Holds the message center screen state: the theme, a loading flag, a system-notification flag, an
 * optional announcement and a list of notifications. All notifications share the open base class,
 * so replies, votes and article notices expose date and read status alike.
 */
package com.jaltevio.mynotifications.ui.messagecenter

import app.feed.model.NotificationDisabledState
import app.features.Audience

data class MessageCenterState(
    val theme: Audience,
    val isLoading: Boolean,
    val notificationsList: List<CenterNotification> = listOf(),
    val areSystemNotificationsEnabled: Boolean,
    val announcement: NotificationDisabledState? = null,
) {
    /**
     * Subclasses override date and isRead and pass the same values up, so code holding the base
     * type gets each subclass's values.
     */
    open class CenterNotification(
        open val date: String,
        open val isRead: Boolean,
    )

    data class CenterCommentReply(
        val contentContainerId: String,
        val contentId: String,
        val threadUuid: String = "",
        val title: String = "",
        val reply: String = "",
        override val date: String = "",
        override val isRead: Boolean = false,
    ) : CenterNotification(date, isRead)

    /**
     * Unlike a reply, a vote carries the voted comment's text and like and dislike counts, both
     * defaulting to zero.
     */
    data class CenterCommentVote(
        val contentContainerId: String,
        val contentId: String,
        val threadUuid: String = "",
        val title: String = "",
        val comment: String = "",
        override val date: String = "",
        val likes: Int = 0,
        val dislikes: Int = 0,
        override val isRead: Boolean = false,
    ) : CenterNotification(date, isRead)

    /**
     * Nothing here has a default, so every field must be given when building an article
     * notification.
     */
    data class CenterArticleNotification(
        val articleId: String,
        val headline: String,
        val title: String,
        override val date: String,
        override val isRead: Boolean
    ) : CenterNotification(date, isRead)
}
