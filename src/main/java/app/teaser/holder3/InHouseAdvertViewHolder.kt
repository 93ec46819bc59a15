/*
 * Shows an in-house advert row through Compose. Bind casts the item to an advert placeholder and
 * picks an in-house advert from its theme, its style and the push-section flag. It then sets the
 * view's content to a themed list item whose clicks reach the listener that is current at tap
 * time.
 */
package app.teaser.holder3

import advert.InHouseAdvertListItem
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.article.ui.FeedMarker
import app.article.ui.HomeFeedItem
import com.evlarex.sharedcompose.advert.InHouseAdvert
import theme.AppTheme

class InHouseAdvertViewHolder(
    private val view: ComposeView,
    private val subscriptionEnabled: Boolean,
    private val arePushSectionsAvailable: Boolean,
) : TeaserViewHolder(view), ClickListenable {
    private var clickListener: (() -> Unit)? = null


    init {
        // Disposes the composition only when the view tree's lifecycle is destroyed, not on
        // detach, so a recycled row keeps its composition.
        view.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
    }

    override fun setClickListener(listener: (() -> Unit)?) {
        clickListener = listener
    }

    override fun bind(item: FeedMarker, position: Int, payloads: List<Any>) {

        val advert = item as HomeFeedItem.AdvertPlaceholderItem
        val adverts = InHouseAdvert.pickAdvert(advert.theme, advert.style, arePushSectionsAvailable)
        view.setContent {
            AppTheme {
                InHouseAdvertListItem(
                    audience = advert.theme,
                    subscriptionEnabled = subscriptionEnabled,
                    onClick = { clickListener?.invoke() },
                    arePushSectionsAvailable = arePushSectionsAvailable,
                    advert = adverts
                )
            }
        }
    }

}
