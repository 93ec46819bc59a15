/*
 * Shows a Prebid-backed banner inside a Box, and can overlay an in-house advert card until the
 * banner reports a load. The AdManagerAdView is kept across recompositions. When Compose creates
 * the view, a PrebidAdListener is attached, and it sets adLoaded. On update, a banner load starts
 * at once if the view is already laid out. Otherwise a PrebidLayoutListener starts the load after
 * the next layout. Both paths store the returned ad unit in loadedAd. When Compose releases the
 * view, it is destroyed.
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
import com.evlarex.sharedcompose.advert.InHouseAdvertCard
import com.evlarex.sharedcompose.advert.rememberInHouseAdvert
import com.jaltevio.domain.api.ads.AdvertData
import com.jaltevio.domain.model.ArticleStyle
import app.designsystem.components.AppCardDefaults
import app.features.Audience
import ads.ozone.PrebidBannerLoader
import logging.Logger
import prebid.AdLoadLogger
import adrequest.createRequestFor
import ui.utils.styledAdDecorativeColorsOrDefault
import ads.units.AdUnit2

@Composable
fun PrebidAdvertView(
    modifier: Modifier,
    advertData: AdvertData,
    theme: Audience,
    style: ArticleStyle,
    showInHouseAdvert: Boolean,
    isReversed: Boolean,
) {
    // Without a Prebid config, nothing is drawn, not even the in-house card.
    val config = advertData.prebidConfig ?: return
    val adLoaded = remember { mutableStateOf(false) }
    val view = rememberAdManagerAdView(LocalContext.current, advertData.adUnitId, advertData.adType)
    val loadedAd = remember { mutableStateOf<AdUnit2?>(null) }
    // Runs on every recomposition once an ad unit has been stored. Before the first load it does
    // nothing.
    loadedAd.value?.updateStateWithLifecycle()
    Box(
        modifier = modifier,
    ) {
        // The banner and the in-house card are both centred in the same Box, so while both are
        // present they overlap.
        AndroidView(
            modifier = Modifier.align(Alignment.Center),
            factory = { _ ->
                val logger = Logger.forTag("Advert")
                logger.log("create ad ${view.hashCode()}")

                view.adListener = PrebidAdListener(view, adLoaded)
                view
            },
            onRelease = {
                view.destroy()
            },
            update = { _ ->
                if (view.isLaidOut && !view.isLayoutRequested) {
                    // This branch runs only when the view is laid out and has no layout pending.
                    // It sets the app page before it builds the request, then logs the request
                    // together with the view, the ad type and the config id.
                    PrebidBannerLoader.setAppPage(config.appPage)
                    val request = advertData.adType.createRequestFor()
                    val logger = Logger.forTag("Advert-loading")
                    val ad = advertData.adType
                    logger.log(
                        "Loading ad with parameters:\n${
                            with(AdLoadLogger) { request.describeAdView(view, ad, advertData.prebidConfig?.configId) }
                        }"
                    )
                    // The same view is passed into the listener at creation and into the loader
                    // here, so load events reach the adLoaded flag this composable reads.
                    loadedAd.value = PrebidBannerLoader.createBannerAd(
                        view,
                        advertData.adType,
                        config.configId,
                        request
                    )
                } else {
                    // If the view is not yet laid out, the load is deferred to the view's next
                    // layout pass and uses the same config, data and ad-unit state.
                    view.addOnLayoutChangeListener(
                        PrebidLayoutListener(config, advertData, view, loadedAd)
                    )
                }
            },
        )

        if (showInHouseAdvert) {
            // The in-house advert is remembered only while showInHouseAdvert is true. isReversed
            // is passed to it as isPaused.
            val advert = rememberInHouseAdvert(theme = theme, style = style, isPaused = isReversed)
            // The card is shown until the listener reports a load, and it comes back if a later
            // load fails and sets the flag to false.
            if (adLoaded.value.not()) {
                InHouseAdvertCard(
                    modifier = Modifier.align(Alignment.Center),
                    advert = advert,
                    colors = AppCardDefaults.fromScheme(advert.styledAdDecorativeColorsOrDefault),
                    isPaused = isReversed,
                )
            }
        }
    }
}
