/*
 * Binds the push-notification in-feed card and turns its button clicks into feed actions. The
 * presenter both records each request and decides between the settings and permission actions. The
 * base holder supplies the action button and dismiss handling, and fills the layout from the
 * overridden resource properties.
 */
package teaser.adapter.infeedplacements

import android.view.View
import app.article.ui.FeedCardAction
import app.feed.model.NotificationType2
import app.resources.ColorRes
import app.resources.Drawables
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import reactivecircus.flowbinding.android.view.clicks
import app.util.debounce
import teaser.infeed.BaseTeaserGarlaTraViewHolder
import teaser.resources.StringRes
import teaser.resources.TeaserDrawables

class GarlaTraPushNotificationsViewHolder(
    view: View,
    override val presenter: GarlaTraPushNotificationsPresenter,
) : BaseTeaserGarlaTraViewHolder(
    view,
    presenter
) {

    // The first click turns notifications on; once they are on, a click leads to managing them
    fun getPushNotificationButtonClick(): Flow<FeedCardAction> =
        actionButton.clicks().debounce(1000L).map {
            // This runs on every click before the check, so the PushNotification type is added
            // even when notifications already count as enabled.
            presenter.requestPushPermission()
            if (presenter.isNotificationsEnabled()) {
                FeedCardAction.PushSettingsAction(itemView, bindingAdapterPosition)
            } else {
                // The label changes at once, without waiting for a rebind.
                actionButton.text = itemView.context.resources.getString(StringRes.ifp_push_notifications_button_manage)
                presenter.setNotificationsEnabled(true)
                FeedCardAction.PushPermissionAction(itemView, bindingAdapterPosition, presenter.canShowPrompt())
            }
        }

    /**
     * Dismiss clicks for the same type also call requestPushPermission.
     */
    val buttonClicks get() = dismissClicks(NotificationType2.PushNotification) { presenter.requestPushPermission() }

    override val dismissType get() = NotificationType2.PushNotification

    override val backgroundRes get() = TeaserDrawables.view_in_feed_placement_decorative_one_background
    /**
     * This is read on each bind, so the label follows the presenter's state at that moment.
     */
    override val actionTextRes get() = if (presenter.isNotificationsEnabled()) StringRes.ifp_push_notifications_button_manage else StringRes.ifp_push_notifications_button_turn_on
    override val descriptionTextRes get() = StringRes.ifp_push_notifications_description
    override val imageRes get() = Drawables.ic_ifp_push_notifications
    override val titleColorRes get() = ColorRes.DecorativeOneLayer_Foreground
    override val titleRes get() = StringRes.ifp_push_notifications_title
}
