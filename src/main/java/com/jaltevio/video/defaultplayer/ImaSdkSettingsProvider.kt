/*
 * Builds IMA ad SDK settings from the SDK's shared factory, with debug mode on exactly when the
 * app is debuggable.
 */
package com.jaltevio.video.defaultplayer

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings

object ImaSdkSettingsProvider {
    fun createSettings(isAppDebuggable: Boolean): ImaSdkSettings {
        val imaSdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings()
        imaSdkSettings.setDebugMode(isAppDebuggable)

        return imaSdkSettings
    }
}
