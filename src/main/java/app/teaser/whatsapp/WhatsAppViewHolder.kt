/*
 * Configures the shared in-feed card base for WhatsApp. The overridden resource ids choose its
 * background, image, texts and colours. Three flows turn taps into FeedCardAction values for the
 * feed to handle. The button flow records the card as consumed before it emits the group link, and
 * dismissing records it the same way. Each property read builds a fresh flow on the current views.
 */
package app.teaser.whatsapp

import android.view.View
import app.article.ui.FeedCardAction
import app.feed.model.NotificationType2
import app.resources.ColorRes
import app.util.debounce
import designsystem.R as DesignR
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import reactivecircus.flowbinding.android.view.clicks
import teaser.R
import teaser.infeed.BaseTeaserGarlaTraViewHolder

/**
 * WhatsApp variant of the in-feed card: the button opens the configured group, the description
 * opens the privacy policy.
 */
class WhatsAppViewHolder(
    view: View, override val presenter: WhatsAppPresenter
) : BaseTeaserGarlaTraViewHolder(view, presenter) {

    override val backgroundRes: Int get() = R.drawable.view_in_feed_placement_decorative_one_background

    override val imageRes: Int get() = R.drawable.ic_ifp_whatsapp

    override val titleRes: Int get() = R.string.ifp_whatsapp_title

    override val descriptionTextRes: Int get() = R.string.ifp_whatsapp_description

    override val actionTextRes: Int get() = R.string.ifp_whatsapp_button_text

    override val titleColorRes: Int get() = DesignR.color.DecorativeOneLayer_Foreground

    override val buttonTintRes: Int get() = ColorRes.WhatsAppLayer_Fill

    override val actionTextColorOverride: Int get() = ColorRes.WhatsAppLayer_Foreground

    override val dismissType: NotificationType2 get() = NotificationType2.WhatsApp

    /**
     * A second tap within 1000 ms is dropped. bindingAdapterPosition is read when the click
     * arrives, so it can be RecyclerView.NO_POSITION if the row has just been removed.
     */
    val whatsAppClicks: Flow<FeedCardAction.WhatsAppGroupAction>
        get() = actionButton.clicks().debounce(1000L)
            .map {
                presenter.onJoinClicked()
                FeedCardAction.WhatsAppGroupAction(itemView, bindingAdapterPosition, presenter.groupUrl)
            }

    val whatsAppLinkClicks: Flow<FeedCardAction.PrivacyPolicyAction>
        get() = descriptionLabel.clicks().debounce(1000L)
            .map { FeedCardAction.PrivacyPolicyAction(itemView, bindingAdapterPosition) }

    /**
     * The block marks the WhatsApp type as consumed on dismiss too, through the same presenter
     * call used for joining.
     */
    val whatsAppDismissals: Flow<FeedCardAction>
        get() = dismissClicks(NotificationType2.WhatsApp) { presenter.onJoinClicked() }
}
