/*
 * Hosts a prefetched MPU advert inside a feed row's ComposeView. The adapter sets a click listener
 * through ClickListenable, and bind sets the composable content. It passes the flags given at
 * construction and sends clicks to whichever listener is current.
 */
package app.teaser.holder3

import advert.PrefetchedAdvertListItem
import androidx.compose.ui.platform.ComposeView
import app.article.ui.FeedMarker
import app.article.ui.HomeFeedItem
import theme.AppTheme

/**
 * Feed row for a prefetched MPU advert: shows the item's already loaded ad view, with the in-house
 * card until it has loaded.
 */
class MpuAdvertViewHolder(
    private val view: ComposeView,
    private val subscriptionEnabled: Boolean,
    private val arePushSectionsAvailable: Boolean,
) : TeaserViewHolder(view), ClickListenable {
    /**
     * The lambda in bind reads this only when a click happens, so a listener set after binding
     * still gets clicks; null makes clicks do nothing.
     */
    private var clickListener: (() -> Unit)? = null

    override fun setClickListener(listener: (() -> Unit)?) {
        clickListener = listener
    }

    override fun bind(item: FeedMarker, position: Int, payloads: List<Any>) {
        val advert = item as HomeFeedItem.MpuAdvertItem
        view.setContent {
            AppTheme {
                PrefetchedAdvertListItem(
                    adView = advert.adView,
                    style = advert.style,
                    theme = advert.theme,
                    showInHouse = subscriptionEnabled,
                    onClick = { clickListener?.invoke() },
                    isEnabled = arePushSectionsAvailable,
                )
            }
        }
    }
}
