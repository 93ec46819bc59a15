/*
 * Supplies ad settings for the comments screen: the ad unit id comes straight from the session,
 * while a prebid config exists only for logged-in sessions. The cycler is built once, on first
 * read of prebidConfig, so login state at that moment decides for the rest of this object's life.
 */
package com.jaltevio.articlecomments.ui

import ads.ozone.MpuConfigCycler
import android.net.Uri
import com.jaltevio.domain.api.ads.AdvertData
import app.subscription.PrebidConfigSource
import app.content.UserSession

public class AdvertConfigProvider(
    private val configRepository: UserSession,
    ozonePrebidConfig: dagger.Lazy<PrebidConfigSource>
) {
    private val mpuConfigCycler: MpuConfigCycler? by lazy {
        if (configRepository.isLoggedIn) {
            MpuConfigCycler(ozonePrebidConfig.get().sectionPrebidConfig)
        } else {
            null
        }
    }

    public val adUnitId: String
        get() = configRepository.adUnitId

    private fun baseUrl(): String =
        Uri.Builder()
            .scheme("https")
            .authority(configRepository.domain)
            .toString()

    /**
     * Each read takes the current id and then calls advance on the cycler, so reading this
     * property has a side effect.
     */
    public val prebidConfig: AdvertData.PrebidConfig?
        get() = mpuConfigCycler?.currentConfigId()?.let { configId ->
            mpuConfigCycler?.advance()
            AdvertData.PrebidConfig(
                configId = configId,
                appPage = baseUrl(),
            )
        }
}
