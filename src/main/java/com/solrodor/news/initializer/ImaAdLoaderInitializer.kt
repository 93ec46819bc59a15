/*
 * Initializes the IMA SDK during startup, logging under the IMA-Ads tag before it runs.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.jaltevio.video.defaultplayer.ImaSdkSettingsProvider
import logging.Logger

class ImaAdLoaderInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        Logger.tag("IMA-Ads").log("Warming up IMA Ad loader")
        val imaSdkSettings = ImaSdkSettingsProvider.createSettings(false)
        // Runs synchronously on the thread that calls create, with the settings built on the line
        // above.
        ImaSdkFactory.getInstance()
            .initialize(context, imaSdkSettings)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(DependencyGraphInitializer::class.java)
}
