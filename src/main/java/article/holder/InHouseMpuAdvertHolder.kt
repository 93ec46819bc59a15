/*
 * Renders an in-house MPU advert in an article list through a ComposeView, and a click on it asks
 * for an ad-free subscription. Audience, subscription, style and push-section flags are fixed at
 * construction and reused on every bind. Bind only replaces the composable content, keyed by the
 * item id.
 */
package article.holder

import advert.InHouseAdvertListItem
import androidx.compose.runtime.key
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.features.Audience
import com.evlarex.sharedcompose.advert.rememberInHouseAdvert
import com.jaltevio.article.fragment.adapter.content.ContentInHouseMpuAdvert
import com.jaltevio.domain.model.ArticleStyle
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.util.SubscriptionTrigger
import theme.AppTheme
import viewmodel.ArticleEvent

class InHouseMpuAdvertHolder(
    private val composeView: ComposeView,
    private val theme: Audience,
    private val subscriptionEnabled: Boolean,
    private val articleStyle: ArticleStyle,
    private val arePushSectionsAvailable: Boolean,
) : ContentViewHolder(composeView) {
    /**
     * The composition is disposed when the view tree's lifecycle is destroyed rather than on
     * detach, so a holder keeps its composition while it is detached and reattached during
     * scrolling.
     */
    init {
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
    }

    override fun bind(articleUi: ArticleUi, content: Content) {

        val inHouseContent = content as ContentInHouseMpuAdvert

        composeView.setContent {
            // Keying by id makes remembered state, such as the advert from rememberInHouseAdvert,
            // start fresh when the holder is rebound to a different item.
            key(inHouseContent.id) {
                AppTheme {
                    InHouseAdvertListItem(
                        audience = theme,
                        subscriptionEnabled = subscriptionEnabled,
                        onClick = {
                            clicks.onNext(
                                ArticleEvent.SubscribeRequested(SubscriptionTrigger.AD_FREE))
                        },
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
