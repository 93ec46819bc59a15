/*
 * Renders an announcement row of the feed as Compose content inside a ComposeView held by a
 * RecyclerView row. bind casts and stores the item, then sets content whose click callback builds
 * a DismissedTeaser from the row view, the current adapter position and the announcement type.
 * That DismissedTeaser is passed to whatever listener setOnClickListener last stored, which is
 * read at click time, so it may be set before or after bind.
 */
package app.teaser.holder3

import androidx.compose.runtime.key
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import teaser.components.HomeFeedAnnouncement
import app.article.ui.DismissedTeaser
import app.article.ui.FeedMarker
import app.article.ui.HomeFeedItem
import res.ResourceIds
import theme.AppTheme

/**
 * [TeaserViewHolder] that renders a home feed announcement
 *
 * @constructor Create Announcement view holder
 */
public class AnnouncementViewHolder(
    private val composeView: ComposeView,
) : TeaserViewHolder(composeView) {

    /**
     * Null until setOnClickListener is called, and clicks are silently ignored while it is null.
     */
    private var onClickListener: ((DismissedTeaser) -> Unit)? = null
    private lateinit var announcementItem: HomeFeedItem.AnnouncementItem

    init {
        composeView.id = ResourceIds.lblTopicName
        // Disposes the composition when the view is released from the recycler pool or detached
        // outside a pooling container.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
    }

    override fun bind(item: FeedMarker, position: Int, payloads: List<Any>) {
        // Any other FeedMarker type throws ClassCastException, so the adapter must route only
        // announcement items here.
        announcementItem = item as HomeFeedItem.AnnouncementItem
        composeView.setContent {
            key(Unit) {
                AppTheme {
                    HomeFeedAnnouncement(announcementItem) {
                        // bindingAdapterPosition is read when the click happens, so it gives the
                        // row's current position.
                        onClickListener?.invoke(
                            DismissedTeaser(
                                itemView,
                                bindingAdapterPosition,
                                announcementItem.announcementType,
                            ),
                        )
                    }
                }
            }
        }
    }

    public fun setOnClickListener(onClick: ((DismissedTeaser) -> Unit)?) {
        onClickListener = onClick
    }
}
