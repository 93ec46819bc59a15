/*
 * Shows one MPU ad slot in Compose. bind looks up the slot's ad view in the content cache and
 * composes either that prefetched ad or an in-house card; both send a subscription request on tap.
 * The composition lasts as long as the view tree's lifecycle, and advertState can end it sooner.
 */
package article.holder

import advert.InHouseAdvertListItem
import advert.PrefetchedAdvertListItem
import ads.AdContainer
import androidx.compose.runtime.key
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.features.Audience
import com.evlarex.sharedcompose.advert.rememberInHouseAdvert
import com.jaltevio.article.fragment.adapter.content.ContentMpuAdvert
import com.jaltevio.domain.model.ArticleStyle
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.util.SubscriptionTrigger
import kotlinx.coroutines.DisposableHandle
import theme.AppTheme
import viewmodel.ArticleEvent

/**
 * Written (the class is not in the tree): an MPU slot whose ad view the page loaded and put in the
 * content cache (cache 3, keyed by the slot's [ContentMpuAdvert]); the in-house card stands in
 * until it is there. [advertState] releases the slot's composition, and with it the ad view, when
 * the row is recycled.
 */
class MpuAdvertHolder(
    private val composeView: ComposeView,
    private val subscriptionEnabled: Boolean,
    private val articleStyle: ArticleStyle,
    private val theme: Audience,
    private val arePushSectionsAvailable: Boolean,
) : ContentViewHolder(composeView) {

    /**
     * Calling dispose on this handle disposes the ComposeView's composition; the holder itself
     * does not call it.
     */
    val advertState = DisposableHandle { composeView.disposeComposition() }

    init {
        // Keeps the composition across RecyclerView detach and reattach, and disposes it only when
        // the view tree's lifecycle owner is destroyed.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
        val mpuAdvert = content as ContentMpuAdvert
        // Null when the cache holds no ad view for this slot under key 3; the in-house card is
        // then composed instead.
        val adView = adapterContentCache.getContent<AdContainer>(3, mpuAdvert)
        // Both branches share this handler: a tap asks for a subscription with the AD_FREE
        // trigger.
        val onClick = { clicks.onNext(ArticleEvent.SubscribeRequested(SubscriptionTrigger.AD_FREE)) }
        composeView.setContent {
            AppTheme {
                // Keyed on the slot and the ad view, so a new slot or a newly cached view restarts
                // this subtree and drops its remembered state, such as the in-house advert.
                key(mpuAdvert.id, adView) {
                    if (adView != null) {
                        PrefetchedAdvertListItem(
                            adView = adView,
                            style = articleStyle,
                            theme = theme,
                            showInHouse = subscriptionEnabled,
                            onClick = onClick,
                            isEnabled = arePushSectionsAvailable,
                        )
                    } else {
                        InHouseAdvertListItem(
                            audience = theme,
                            subscriptionEnabled = subscriptionEnabled,
                            onClick = onClick,
                            arePushSectionsAvailable = arePushSectionsAvailable,
                            advert = rememberInHouseAdvert(
                                theme = theme,
                                style = articleStyle,
                                isPaused = arePushSectionsAvailable,
                            )
                        )
                    }
                }
            }
        }
    }
}
