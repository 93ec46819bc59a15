/*
 * Hosts a Compose MPU advert inside a view holder. bind casts the content, then sets a themed
 * OnlineAdvertListItem as the ComposeView's content. The item's click is sent on the inherited
 * clicks stream as a subscription request with the AD_FREE trigger.
 */
package article.holder

import advert.OnlineAdvertListItem
import androidx.compose.runtime.key
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.jaltevio.article.fragment.adapter.content.ContentLazyMpuAdvert
import com.jaltevio.domain.model.ArticleStyle
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.util.SubscriptionTrigger
import theme.AppTheme
import viewmodel.ArticleEvent

internal class LazyMpuAdvertHolder(
	private val composeView: ComposeView,
	private val subscriptionEnabled: Boolean,
	private val articleStyle: ArticleStyle,
	private val arePushSectionsAvailable: Boolean,
) : ContentViewHolder(composeView) {
	init {
		// Keeps the composition until the view tree's lifecycle owner is destroyed, rather than
		// disposing it when the view is detached.
		composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
	}

	override fun bind(articleUi: ArticleUi, content: Content) {
		// Binding any other content type throws ClassCastException, so this holder must only
		// receive ContentLazyMpuAdvert items.
		val contentMpuAdvert = content as ContentLazyMpuAdvert
		composeView.setContent {
			AppTheme {
				// Keyed by content so the advert slot is recreated for different content
				key(content.id) {
					OnlineAdvertListItem(
						articleStyle = articleStyle,
						audience = contentMpuAdvert.theme,
						advertData = contentMpuAdvert.advertData,
						subscriptionEnabled = subscriptionEnabled,
						onClick = { clicks.onNext(ArticleEvent.SubscribeRequested(SubscriptionTrigger.AD_FREE)) },
						arePushSectionsAvailable = arePushSectionsAvailable,
					)
				}
			}
		}
	}
}
