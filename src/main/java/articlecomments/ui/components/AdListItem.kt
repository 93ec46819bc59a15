/*
 * Adds a comment-section ad to a lazy list. addAdvertListItem registers one item under the given
 * key and composes renderPinnedAd inside it. renderPinnedAd pins that item through the surrounding
 * PinnableContainer and hands the handle to AdvertDisposable, so the pin is dropped when the
 * effect leaves composition. It then draws OnlineAdvertListItem with an AdvertData request built
 * from AdsState and the slot index.
 */
package articlecomments.ui.components

import ads.Ad
import advert.OnlineAdvertListItem
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LocalPinnableContainer
import com.jaltevio.domain.api.ads.AdvertData
import com.jaltevio.domain.model.ArticleStyle
import app.commentstate.AdsState
import app.features.Audience

@Composable
private fun renderPinnedAd(
    contentPadding: PaddingValues,
    style: ArticleStyle,
    theme: Audience,
    adsState: AdsState,
    adSlotIndex: Int,
    removeAdsClick: () -> Unit,
    isLastItem: Boolean
) {
    // Pins the item so the lazy list keeps the ad composed while it is scrolled out of view
    val adsAvailable = LocalPinnableContainer.current
    // Keyed on the container, so a new container releases the old pin before pinning again; with
    // no container the handle is null and disposing does nothing.
    DisposableEffect(adsAvailable) {
        val adSlot = adsAvailable?.pin()
        AdvertDisposable(adSlot)
    }

    OnlineAdvertListItem(
        modifier = Modifier.padding(contentPadding),
        articleStyle = style,
        audience = theme,
        advertData = AdvertData(
            adUnitId = adsState.adUnitId,
            adType = Ad.CommentingMpuAd(adSlotIndex),
            prebidConfig = adsState.prebidConfig
        ),
        subscriptionEnabled = adsState.canRemoveAds,
        onClick = removeAdsClick,
        arePushSectionsAvailable = isLastItem
    )
}

/**
 * A null slotKey makes the lazy list identify the item by its position instead of by a stable key.
 */
fun LazyListScope.addAdvertListItem(
    style: ArticleStyle,
    theme: Audience,
    contentPadding: PaddingValues,
    slotKey: String?,
    adsState: AdsState,
    adSlotIndex: Int,
    removeAdsClick: () -> Unit,
    isLastItem :Boolean

) {
    item(key = slotKey) {
        renderPinnedAd(
            contentPadding = contentPadding,
            style = style,
            theme = theme,
            adsState = adsState,
            adSlotIndex = adSlotIndex,
            removeAdsClick = removeAdsClick,
            isLastItem = isLastItem
        )
    }
}
