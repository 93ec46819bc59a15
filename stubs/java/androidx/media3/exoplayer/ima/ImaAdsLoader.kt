/*
 * Stand-in for media3-exoplayer-ima's ImaAdsLoader (not served): the builder members the default
 * video player calls, and an ads loader that finds no ad for the tag it is given, so the player
 * goes on with the content alone, as it does when an ad server has nothing to serve.
 */
package androidx.media3.exoplayer.ima

import android.content.Context
import androidx.media3.common.AdPlaybackState
import androidx.media3.common.AdViewProvider
import androidx.media3.common.Player
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import java.io.IOException

class ImaAdsLoader private constructor() : AdsLoader {
    private var player: Player? = null

    /**
     * Every setter ignores its argument, unlike media3's builder, which keeps each setting for the
     * loader it builds.
     */
    class Builder(@Suppress("UNUSED_PARAMETER") context: Context) {
        fun setFocusSkipButtonWhenAvailable(focus: Boolean) = this
        fun setAdEventListener(listener: AdEvent.AdEventListener) = this
        fun setAdErrorListener(listener: AdErrorEvent.AdErrorListener) = this
        fun setImaSdkSettings(settings: ImaSdkSettings) = this
        fun setVastLoadTimeoutMs(timeoutMs: Int) = this
        fun setMediaLoadTimeoutMs(timeoutMs: Int) = this
        fun build() = ImaAdsLoader()
    }

    override fun setPlayer(player: Player?) {
        this.player = player
    }

    override fun release() {
        player = null
    }

    override fun setSupportedContentTypes(vararg contentTypes: Int) = Unit

    /**
     * The tag is never requested, unlike media3, which asks the IMA SDK and reports the ad groups
     * it returns.
     */
    override fun start(
        adsMediaSource: AdsMediaSource,
        adTagDataSpec: DataSpec,
        adsId: Any,
        adViewProvider: AdViewProvider,
        eventListener: AdsLoader.EventListener,
    ) {
        // no ad groups: the content plays on its own
        eventListener.onAdPlaybackState(AdPlaybackState(adsId))
    }

    override fun stop(adsMediaSource: AdsMediaSource, eventListener: AdsLoader.EventListener) = Unit

    override fun handlePrepareComplete(adsMediaSource: AdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int) = Unit

    override fun handlePrepareError(
        adsMediaSource: AdsMediaSource,
        adGroupIndex: Int,
        adIndexInAdGroup: Int,
        exception: IOException,
    ) = Unit
}
