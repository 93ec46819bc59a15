/*
 * Picks the view for one advert slot. A non-null prebidConfig selects PrebidAdvertView; otherwise
 * GamAdvertView is used with the advert's unit id and ad type. Both receive the caller's modifier,
 * the audience as theme, the style and both in-house flags.
 */
package advert

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.features.Audience
import com.jaltevio.domain.api.ads.AdvertData
import com.jaltevio.domain.model.ArticleStyle

/**
 * Written (the composable is not in the tree): one advert slot without list chrome, the way
 * OnlineAdvertListItem fills its row: the Prebid view when the advert has a Prebid config, else
 * the Ad Manager view.
 */
@Composable
fun Advert(
    modifier: Modifier = Modifier,
    advertData: AdvertData,
    audience: Audience,
    style: ArticleStyle,
    inHouseReversed: Boolean,
    showInHouseAdvert: Boolean,
) {
    if (advertData.prebidConfig != null) {
        PrebidAdvertView(
            modifier = modifier,
            advertData = advertData,
            theme = audience,
            style = style,
            showInHouseAdvert = showInHouseAdvert,
            isReversed = inHouseReversed,
        )
    } else {
        // Only adUnitId and adType from advertData reach this path.
        GamAdvertView(
            modifier = modifier,
            adUnitId = advertData.adUnitId,
            adType = advertData.adType,
            theme = audience,
            style = style,
            showInHouseAdvert = showInHouseAdvert,
            inHouseReversed = inHouseReversed,
        )
    }
}
