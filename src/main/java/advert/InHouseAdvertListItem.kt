/*
 * Wraps an InHouseAdvertCard in the shared AdvertListItem frame. The frame's footer follows
 * subscriptionEnabled and its remove-ads click calls onClick, which does nothing by default.
 */
package advert

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.designsystem.components.AppCardDefaults
import app.features.Audience
import com.evlarex.sharedcompose.advert.InHouseAdvert
import com.evlarex.sharedcompose.advert.InHouseAdvertCard
import ui.utils.styledAdDecorativeColorsOrDefault

/**
 * Feed row for an in-house advert, in the advert caption and remove-ads frame; the remove-ads
 * button shows only when subscriptions are on.
 */
@Composable
fun InHouseAdvertListItem(
    modifier: Modifier = Modifier,
    audience: Audience,
    subscriptionEnabled: Boolean,
    onClick: () -> Unit = {},
    arePushSectionsAvailable: Boolean,
    advert: InHouseAdvert,
) {
    AdvertListItem(modifier = modifier, showFooter = subscriptionEnabled, onRemoveAdsClick = onClick) {
        // Colours come from the advert's own decorative scheme or from the default one.
        // arePushSectionsAvailable is passed on unchanged as isPaused.
        InHouseAdvertCard(
            colors = AppCardDefaults.fromScheme(scheme = advert.styledAdDecorativeColorsOrDefault),
            theme = audience,
            isPaused = arePushSectionsAvailable,
            advert = advert,
        )
    }
}
