/*
 * Wraps the generic advert composable for a sticky banner with a fixed national audience, no
 * article style and a non-reversed in-house card.
 */
package advert

import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.features.Audience
import com.google.android.gms.ads.AdSize
import com.jaltevio.domain.api.ads.AdvertData
import com.jaltevio.domain.model.ArticleStyle

@Composable
fun StickyBannerAdvert(
    modifier: Modifier = Modifier,
    advertData: AdvertData,
    showInHouseAdvert: Boolean
) {
    // Reserves at least the standard banner height, 50 dp, so the slot does not collapse before an
    // ad arrives.
    val minHeight = AdSize.BANNER.height.dp
    Advert(
        modifier = modifier.defaultMinSize(minHeight = minHeight),
        advertData = advertData,
        audience = Audience.NATIONAL,
        style = ArticleStyle.None,
        inHouseReversed = false,
        showInHouseAdvert = showInHouseAdvert
    )
}
