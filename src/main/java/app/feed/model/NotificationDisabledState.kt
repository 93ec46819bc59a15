/*
 * Defines three notification-disabled states, each fixing its own title and description string
 * resources while the caller supplies the dismiss and turn-on callbacks. The callbacks are var
 * properties that default to no-ops, so they can be assigned after construction. Because they are
 * the only data class constructor parameters, equals, hashCode and copy consider just the two
 * callbacks; the resource ids play no part.
 */
package app.feed.model

import androidx.annotation.StringRes
import messagecenter.R

/**
 * State classes to be used in the Message Center notification
 */
sealed class NotificationDisabledState(
    @StringRes open val titleResId: Int,
    @StringRes open val descriptionResId: Int,
    open var onDismissClick: () -> Unit = {},
    open var onTurnOnClick: () -> Unit = {}
) {

    // Its resource ids come from the messagecenter R class, not from this package.
    data class AllNotificationsDisabled(
        override var onDismissClick: () -> Unit = {},
        override var onTurnOnClick: () -> Unit = {}
    ) : NotificationDisabledState(
        titleResId = R.string.message_center_announcement_no_content_title,
        descriptionResId = R.string.message_center_announcement_no_content_description
    )

    data class ArticleNotificationsDisabled(
        override var onDismissClick: () -> Unit = {},
        override var onTurnOnClick: () -> Unit = {}
    ) : NotificationDisabledState(
        titleResId = R.string.message_center_announcement_no_article_notifications_title,
        descriptionResId = R.string.message_center_announcement_no_article_notifications_description
    )

    data class CommentNotificationsDisabled(
        override var onDismissClick: () -> Unit = {},
        override var onTurnOnClick: () -> Unit = {}
    ) : NotificationDisabledState(
        titleResId = R.string.message_center_announcement_no_comment_notifications_title,
        descriptionResId = R.string.message_center_announcement_no_comment_notifications_description
    )
}
