/*
 * Shows a feed advert row through Compose: bind casts the item to an advert item and sets the
 * view's content to a themed advert list item built from its style, theme, data and the two flags.
 */
package app.teaser.holder3

import androidx.compose.ui.platform.ComposeView
import advert.OnlineAdvertListItem
import app.article.ui.FeedMarker
import app.article.ui.HomeFeedItem
import theme.AppTheme

class AdvertViewHolder(
    private val view: ComposeView,
    private val subscriptionEnabled: Boolean,
    private val arePushSectionsAvailable: Boolean,
) : TeaserViewHolder(view), ClickListenable {
    private var clickListener: (() -> Unit)? = null

    override fun setClickListener(listener: (() -> Unit)?) {
        clickListener = listener
    }

    override fun bind(
        item: FeedMarker,
        position: Int,
        payloads: List<Any>,
    ) {

        // Fails with ClassCastException for any other item type.
        val advert = item as HomeFeedItem.AdvertItem
        view.setContent {
            AppTheme {
                // The click lambda reads clickListener only when tapped, so a listener set or
                // cleared after bind takes effect without rebinding.
                OnlineAdvertListItem(
                    articleStyle = advert.style,
                    audience = advert.theme,
                    advertData = advert.advertData,
                    subscriptionEnabled = subscriptionEnabled,
                    onClick = { clickListener?.invoke() },
                    arePushSectionsAvailable = arePushSectionsAvailable,
                )
            }
        }
    }
}
