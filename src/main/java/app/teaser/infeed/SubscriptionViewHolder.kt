/*
 * Renders an in-feed subscription offer card and exposes its button clicks as actions. bind
 * ignores the given item and rebuilds a list of four benefit rows from string resources.
 * getSubscriptionButtonClicks turns button taps into subscription offer actions tagged with the
 * in-feed trigger.
 */
package app.teaser.infeed

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.article.ui.FeedCardAction
import app.article.ui.FeedMarker
import app.util.debounce
import app.teaser.R
import app.teaser.holder3.TeaserViewHolder
import com.google.android.material.button.MaterialButton
import com.jaltevio.domain.util.SubscriptionTrigger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import reactivecircus.flowbinding.android.view.clicks

class SubscriptionViewHolder(view: View) : TeaserViewHolder(view) {

    private var subscribeButton: MaterialButton = itemView.requireViewById(R.id.btnSubscribe)
    private var benefitsContainer: LinearLayout = itemView.requireViewById(R.id.llListContainer)

    override fun bind(item: FeedMarker, position: Int, payloads: List<Any>) {
        val bulletPoints =
            listOf(
                R.string.express_benefit_reader,
                R.string.express_benefit_journalism,
                R.string.express_benefit_events,
                R.string.express_benefit_newsletter)

        // Recycled holders keep their old rows, so clearing first keeps the count at four instead
        // of growing to eight, then twelve, on each rebind.
        benefitsContainer.removeAllViews()

        for (bulletPoint in bulletPoints) {
            // Inflated against the container with attachToRoot false so the row gets the
            // container's layout params, then added explicitly below.
            val bulletTextView =
                LayoutInflater.from(itemView.context).inflate(
                    R.layout.custom_item_bullet_text,
                    benefitsContainer,
                    false
                )
            bulletTextView.requireViewById<TextView>(R.id.tvBulletText)
                .setText(bulletPoint)
            benefitsContainer.addView(bulletTextView)
        }
    }

    fun getSubscriptionButtonClicks(): Flow<FeedCardAction.SubscriptionOfferAction> {
        return subscribeButton.clicks()
            .debounce(1000L)
            .map {
                // The adapter position is read at each click, so it follows moves of this holder
                // rather than the position passed to bind.
                FeedCardAction.SubscriptionOfferAction(
                    itemView,
                    bindingAdapterPosition,
                    SubscriptionTrigger.IN_FEED_PLACEMENT)
            }
    }

    companion object
}
