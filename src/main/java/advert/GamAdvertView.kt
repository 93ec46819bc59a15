/*
 * Shows an ad manager banner inside a Compose box, optionally covered by an in-house advert card
 * until the first ad loads. The remembered view gets a listener that sets a shared loaded state,
 * and the composable reads that state to hide the in-house card. Loading happens in the view's
 * update step: right away when the view is already laid out, otherwise deferred to a one-shot
 * layout listener.
 */
package advert

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import app.designsystem.components.AppCardDefaults
import app.features.Audience
import ads.Ad
import adrequest.createRequestFor
import ads.units.GamAdUnit
import com.evlarex.sharedcompose.advert.InHouseAdvertCard
import com.evlarex.sharedcompose.advert.rememberInHouseAdvert
import com.jaltevio.domain.model.ArticleStyle
import logging.Logger
import prebid.AdLoadLogger
import ui.utils.styledAdDecorativeColorsOrDefault

@Composable
fun GamAdvertView(
    modifier: Modifier = Modifier,
    adUnitId: String,
    adType: Ad,
    theme: Audience,
    style: ArticleStyle,
    showInHouseAdvert: Boolean,
    inHouseReversed: Boolean,
) {
    // Shared with the ad listener; it stays false until onAdLoaded sets it, so the in-house card
    // shows meanwhile.
    val isLoaded = remember { mutableStateOf(false) }

    val context = LocalContext.current
    val adView = rememberAdManagerAdView(context, adUnitId, adType)
    val gamAdUnit = remember { GamAdUnit(adView) }
    gamAdUnit.updateStateWithLifecycle()

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        AndroidView(
            factory = { _ ->
                adView.apply {
                    // The listener is attached only when the factory first creates the view.
                    adListener = GamAdListener(
                        adView = this,
                        isLoaded = isLoaded
                    )
                }
            },
            modifier = Modifier.align(Alignment.Center),
            update = { _ ->
                // Load right away once laid out, otherwise wait for the next layout pass.
                if (adView.isLaidOut && !adView.isLayoutRequested) {
                    val request = adType.createRequestFor()
                    Logger.tag("Advert-loading").log(
                        "Loading ad with parameters:\n" +
                            with(AdLoadLogger) { request.describeAdView(adView, adType, null) }
                    )
                    adView.loadAd(request)
                } else {
                    // That listener removes itself on its first layout callback, then builds the
                    // request and loads the ad.
                    adView.addOnLayoutChangeListener(LoadOnLayoutListener(adType, adView))
                }
            }
        )

        if (showInHouseAdvert) {
            // Obtained whenever the flag is set, so the card exists even after the ad has loaded.
            val card = rememberInHouseAdvert(theme, style, inHouseReversed)
            // The in-house advert stays visible until the ad has loaded.
            if (!isLoaded.value) {
                InHouseAdvertCard(
                    colors = AppCardDefaults.fromScheme(card.styledAdDecorativeColorsOrDefault),
                    isPaused = inHouseReversed,
                    advert = card,
                )
            }
        }
    }
}
