/*
 * Makes the same Prebid or Ad Manager choice as Advert, but inside the AdvertListItem frame, and
 * the in-house card is always turned on. The caller's modifier goes to the frame, and the frame's
 * footer and click follow subscriptionEnabled and onClick.
 */
package advert

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.features.Audience
import com.jaltevio.domain.api.ads.AdvertData
import com.jaltevio.domain.model.ArticleStyle

/**
 * Feed row for an online advert: Prebid when the advert data carries a Prebid config, otherwise a
 * plain Ad Manager slot; the in-house card shows until the ad loads. The remove-ads button shows
 * only when subscriptions are on.
 */
@Composable
fun OnlineAdvertListItem(
    modifier: Modifier = Modifier,
    articleStyle: ArticleStyle = ArticleStyle.None,
    audience: Audience,
    advertData: AdvertData,
    subscriptionEnabled: Boolean,
    onClick: () -> Unit = {},
    arePushSectionsAvailable: Boolean,
) {
    AdvertListItem(modifier = modifier, showFooter = subscriptionEnabled, onRemoveAdsClick = onClick) {
        if (advertData.prebidConfig != null) {
            // The inner view gets a fresh Modifier, so the caller's modifier sizes only the frame.
            PrebidAdvertView(
                modifier = Modifier,
                advertData = advertData,
                theme = audience,
                style = articleStyle,
                showInHouseAdvert = true,
                isReversed = arePushSectionsAvailable,
            )
        } else {
            GamAdvertView(
                modifier = Modifier,
                adUnitId = advertData.adUnitId,
                adType = advertData.adType,
                theme = audience,
                style = articleStyle,
                showInHouseAdvert = true,
                inHouseReversed = arePushSectionsAvailable,
            )
        }
    }
}
