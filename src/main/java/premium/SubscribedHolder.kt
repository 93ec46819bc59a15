/*
 * Binds the subscription offerings row, switching between a subscribed confirmation and the
 * subscription view by the item's isSubscribed flag, and styling the title, icon and message by
 * isAlt.
 */
package premium

import app.listitem.ListItem
import app.premium.binding.PremiumSubscriptionBinding
import app.resources.Drawables
import app.subscription.ids.StringIds
import app.view.extensions.setVisibleIf
import com.jaltevio.domain.util.SubscriptionTrigger

class SubscribedHolder(private val binding: PremiumSubscriptionBinding) : BaseHolder(binding.root) {

    override fun bind(item: ListItem, isAlt: Boolean) {
        item as ListItem.SubscriptionOfferingsItem

        binding.subscriptionView.trigger = SubscriptionTrigger.PREMIUM

        // The confirmation section and the subscription view get opposite values of the flag.
        binding.subscribed.root.setVisibleIf { item.isSubscribed }
        binding.subscriptionView.setVisibleIf { !item.isSubscribed }

        binding.subscribed.apply {
            lblSubscribedTitle.text = itemView.context.getString(StringIds.subscription_subscribed_title)

            // Alt swaps in the premium icon, while the standard style sets the title to all caps
            // instead.
            if (isAlt) {
                ivSubscribed.setImageResource(Drawables.ic_premium)
            } else {
                lblSubscribedTitle.isAllCaps = true
            }

            // Only the standard message is formatted with publicationName; the alt message is used
            // as it is.
            lblSubscribedText.text = when (isAlt) {
                true -> itemView.context.getString(StringIds.subscription_subscribed_message_alt)
                else -> String.format(itemView.context.getString(StringIds.subscription_subscribed_message), item.publicationName)
            }
        }
    }
}
