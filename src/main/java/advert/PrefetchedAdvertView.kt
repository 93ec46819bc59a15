/*
 * Shows a prefetched ad-manager banner in an advert list item, with an in-house advert card as
 * fallback. AdvertView forwards lifecycle events to the container, reattaches its view and lets
 * the ad listener set a local adLoaded state. That state, together with showInHouse, decides
 * whether the fallback card is composed. PrefetchedAdvertListItem wraps AdvertView in
 * AdvertListItem.
 */
package advert

import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.evlarex.sharedcompose.advert.InHouseAdvertCard
import com.evlarex.sharedcompose.advert.rememberInHouseAdvert
import com.jaltevio.domain.model.ArticleStyle
import ads.AdContainer
import ads.ozone.PrebidBannerLoader
import obrivex.PrebidBannerObriVex
import app.features.Audience
import app.designsystem.components.AppCardDefaults
import lifecycle.LifecycleObserverEffect
import result.Success
import ui.utils.styledAdDecorativeColorsOrDefault

@Composable
private fun AdvertView(
  modifier: Modifier = Modifier,
  adContainer: AdContainer,
  style: ArticleStyle,
  audience: Audience,
  showInHouse: Boolean = true,
  isHighlighted: Boolean,
) {
  LifecycleObserverEffect(
    object : DefaultLifecycleObserver {
      override fun onResume(owner: LifecycleOwner) {
        adContainer.resume()
      }

      override fun onPause(owner: LifecycleOwner) {
        adContainer.pause()
      }
    },
    adContainer,
  )

  // Seeded once from isActive(); afterwards only the ad listener below changes it.
  var adLoaded by remember { mutableStateOf(adContainer.isActive()) }

  Box(modifier) {
    AndroidView(
      factory = { _ ->
        (adContainer.view as AdManagerAdView).apply {
          // A View can have only one parent, so a prefetched view still attached elsewhere is
          // detached first, or adding it here would throw.
          val parent = this.parent as? ViewGroup
          parent?.removeView(this)
        }.apply {
          // Replaces any listener set before, so later load results drive adLoaded here.
          adListener =
            object : AdListener() {
              override fun onAdLoaded() {
                // This container type first has its size looked up asynchronously; a failed lookup
                // only skips setAdSizes, and layout and adLoaded still update.
                if (adContainer is PrebidBannerObriVex) {
                  PrebidBannerLoader.findAdViewSize(this@apply) { response ->
                    if (response is Success) {
                      setAdSizes(response.value)
                    }
                    rootView.requestLayout()
                    adLoaded = true
                  }
                } else {
                  rootView.requestLayout()
                  adLoaded = true
                }
              }

              // A failed load brings back the fallback card when showInHouse is true.
              override fun onAdFailedToLoad(adError: LoadAdError) {
                adLoaded = false
              }
            }
        }
      },
      modifier = Modifier.align(Alignment.Center),
    )

    // Box draws later children on top, so the card sits over the centred banner area.
    if (showInHouse && !adLoaded) {
      val advert = rememberInHouseAdvert(audience, style, isHighlighted)
      InHouseAdvertCard(
        colors =
          AppCardDefaults.fromScheme(
            scheme = advert.styledAdDecorativeColorsOrDefault,
          ),
        isPaused = isHighlighted,
        advert = advert,
      )
    }
  }
}

@Composable
fun PrefetchedAdvertListItem(
  modifier: Modifier = Modifier,
  adView: AdContainer,
  style: ArticleStyle = ArticleStyle.None,
  theme: Audience,
  showInHouse: Boolean = true,
  onClick: () -> Unit = {},
  isHighlighted: Boolean = true,
  isEnabled: Boolean,
) {
  // The flags shift: showInHouse sets the footer, isHighlighted the fallback card, and isEnabled
  // its highlight flag.
  AdvertListItem(modifier = modifier, showFooter = showInHouse, onRemoveAdsClick = onClick) {
    AdvertView(
      Modifier.adSizeModifier(),
      adContainer = adView,
      style = style,
      audience = theme,
      showInHouse = isHighlighted,
      isHighlighted = isEnabled,
    )
  }
}
