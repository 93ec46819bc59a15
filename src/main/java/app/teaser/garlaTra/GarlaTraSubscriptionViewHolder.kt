/*
 * Supplies the subscription card's fixed resources and dismiss type to the base in-feed view
 * holder, and exposes two click flows. Both flows call the presenter's onSubscribeClicked for each
 * click they pass on. The action-button flow then emits a SubscriptionOfferAction carrying the
 * item view, its adapter position and the in-feed trigger.
 */
package app.teaser.garlaTra

import android.view.View
import app.article.ui.FeedCardAction
import app.feed.model.NotificationType2
import app.resources.ColorRes
import app.resources.Drawables
import app.util.debounce
import com.jaltevio.domain.util.SubscriptionTrigger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import placements.Backgrounds
import placements.StringRes
import reactivecircus.flowbinding.android.view.clicks
import teaser.infeed.BaseTeaserGarlaTraViewHolder

class GarlaTraSubscriptionViewHolder(
    view: View, override val presenter: GarlaTraPresenter
) : BaseTeaserGarlaTraViewHolder(view, presenter) {

    override val backgroundRes: Int get() {
        return Backgrounds.view_in_feed_placement_decorative_one_background
    }

    override val imageRes: Int get() {
        return Drawables.ic_ifp_subscription
    }

    override val titleRes: Int get() {
        return StringRes.ifp_subscription_title
    }

    override val descriptionTextRes: Int get() {
        return StringRes.ifp_subscription_description
    }

    override val actionTextRes: Int get() {
        return StringRes.ifp_subscription_button_text
    }

    override val titleColorRes: Int get() {
        return ColorRes.DecorativeOneLayer_Foreground
    }

    override val dismissType: NotificationType2 get() {
        return NotificationType2.Subscription
    }

    fun getSubscriptionButtonClicks(): Flow<FeedCardAction.SubscriptionOfferAction> {
        // The presenter call sits inside map. It therefore runs only for clicks that debounce
        // emits and only while a collector is active. Collecting this flow twice would call it
        // twice per click.
        return actionButton.clicks().debounce(1000L)
            .map {
                presenter.onSubscribeClicked()
                // bindingAdapterPosition is read at click time, not at bind time. RecyclerView
                // reports NO_POSITION when the holder has no current adapter position.
                FeedCardAction.SubscriptionOfferAction(
                    itemView, bindingAdapterPosition, SubscriptionTrigger.IN_FEED_PLACEMENT
                )
            }
    }

    fun getSubscriptionClicks(): Flow<FeedCardAction> {
        // dismissClicks comes from the base class, and the lambda passed here invokes
        // onSubscribeClicked.
        return dismissClicks(NotificationType2.Subscription) { presenter.onSubscribeClicked() }
    }

}
