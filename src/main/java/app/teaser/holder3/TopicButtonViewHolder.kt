/*
 * Binds a topic row whose button continues to that topic and turns its clicks into feed events.
 * bind must run before any click is mapped, since each event reads the stored teaser item, which
 * throws if not yet set. openTopicClicks returns a cold flow: collecting it listens to the button,
 * passes clicks through ClickDebouncer with a 1000 ms window, and maps each one to a
 * TopicClickEvent.
 */
package app.teaser.holder3

import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import app.article.ui.FeedEvent
import app.article.ui.FeedMarker
import app.article.ui.HomeFeedItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.teaser.R
import res.ResourceIds
import res.StringRes
import reactivecircus.flowbinding.android.view.clicks
import util.ClickDebouncer

/** [TeaserViewHolder] with continue button click feed event
 *
 * @constructor Create Topic button view holder
 */
public class TopicButtonViewHolder(private val view: View) : TeaserViewHolder(view) {
    /**
     * Looked up once at construction, and requireViewById throws if the inflated layout lacks this
     * button.
     */
    private var continueButton: MaterialButton = itemView.requireViewById(ResourceIds.btnContinue)
    private lateinit var teaserItem: HomeFeedItem.TopicButtonItem

    override fun bind(item: FeedMarker, position: Int, payloads: List<Any>) {
        // Stored for openTopicClicks, which reads name, key and type at click time, so events
        // reflect the latest bind.
        teaserItem = item as HomeFeedItem.TopicButtonItem
        val context = itemView.context

        // The topic name fills the format argument of the continue string resource.
        continueButton.text = context.resources.getString(StringRes.topic_continue_text, teaserItem.name)
        // Text color and icon tint come from the same color resource, so both always match.
        continueButton.setTextColor(ContextCompat.getColor(view.context, teaserItem.textColorRes))
        continueButton.setIconTintResource(teaserItem.textColorRes)
    }

    /**
     * Emits a feed event to indicate that
     * the continue button has been clicked
     */
    public fun openTopicClicks(): Flow<FeedEvent> {
        return ClickDebouncer.debounce(continueButton.clicks(), 1000L).map {
            FeedEvent.TopicClickEvent(
                view = itemView,
                position = bindingAdapterPosition,
                name = teaserItem.name,
                topicKey = teaserItem.topicKey,
                topicType = teaserItem.topicType,
            )
        }
    }

    /**
     * Layout the adapter inflates for this row.
     */
    public companion object {
        public val layoutId: Int = R.layout.view_home_feed_topic_button
    }
}
