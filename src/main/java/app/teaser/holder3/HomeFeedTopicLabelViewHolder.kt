/*
 * Shows a topic label tile in the feed through Compose and turns its taps into feed events. The
 * adapter sets the topic and toggle callbacks. Bind stores the cast item and composes a grid item.
 * On a tap, its lambdas build an event from the stored item and the current adapter position and
 * pass it to whichever callback is set at that moment.
 */
package app.teaser.holder3

import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import app.article.ui.FeedEvent
import app.article.ui.FeedMarker
import app.article.ui.HomeFeedItem
import app.push2.MessagingController
import res.ResourceIds
import teaser.components.HomeFeedTopicGridItem

class HomeFeedTopicLabelViewHolder(
    val view: ComposeView,
    val notificationsRepository: MessagingController,
) : TeaserViewHolder(view) {
    private var onTopicClick: ((FeedEvent.TopicClickEvent) -> Unit)? = null
    private var onToggleClick: ((FeedEvent.TopicToggleEvent) -> Unit)? = null

    private lateinit var topicLabelItem: HomeFeedItem.TopicLabelItem

    init {
        view.id= ResourceIds.lblTopicName
    }

    fun setOnToggleClickListener(onClick: ((FeedEvent.TopicToggleEvent) -> Unit)?) {
        onToggleClick = onClick
    }

    fun setOnTopicClickListener(onClick: ((FeedEvent.TopicClickEvent) -> Unit)?) {
        onTopicClick = onClick
    }

    override fun bind(
        item: FeedMarker,
        position: Int,
        payloads: List<Any>,
    ) {

        // Kept in a lateinit field, so the composable's lambdas read whichever item was bound
        // last; a non-topic item throws ClassCastException.
        topicLabelItem = item as HomeFeedItem.TopicLabelItem
        composeView.setContent {
            val hasPushSection = !topicLabelItem.pushSection.isNullOrEmpty()
            // The push option is only offered for followed topics that have a push section.
            val showPushOption = remember(hasPushSection, topicLabelItem.isFollowed) {
                // isSubscribed is not a remember key, so within one composition a change in
                // subscription alone does not update this value.
                hasPushSection && topicLabelItem.isFollowed && notificationsRepository.isSubscribed()
            }

            // Both events carry bindingAdapterPosition read at tap time, which follows moves since
            // bind and can be RecyclerView.NO_POSITION once the holder is no longer in the
            // adapter.
            HomeFeedTopicGridItem(
                item = topicLabelItem,
                onClick = {
                    onTopicClick?.invoke(
                        FeedEvent.TopicClickEvent(
                            itemView,
                            bindingAdapterPosition,
                            topicLabelItem.name,
                            topicLabelItem.topicKey,
                            topicLabelItem.topicType
                        )
                    )
                },
                onToggle = {
                    onToggleClick?.invoke(
                        FeedEvent.TopicToggleEvent(
                            itemView,
                            bindingAdapterPosition, topicLabelItem.isFollowed, topicLabelItem.name
                        )
                    )
                },
                hasPushSection = hasPushSection,
                showPushOption = showPushOption,
            )
        }
    }

    private val composeView: ComposeView
        get() = view
}
