/*
 * Supplies the Cast framework's options: a media notification with three actions that opens
 * MainActivity when tapped, a fixed receiver application ID, and no extra session providers.
 */
package com.solrodor.news.provider

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.MediaIntentReceiver
import com.google.android.gms.cast.framework.media.NotificationOptions
import com.jaltevio.main.ui.main.MainActivity

class JwCastOptionsProvider : OptionsProvider {
    override fun getCastOptions(context: Context): CastOptions {
        // The compact indices point into the action list, so each must stay below its size of
        // three, and reordering the actions changes which two appear.
        val notificationOptions =
            NotificationOptions.Builder()
                .setActions(
                    listOf(
                        MediaIntentReceiver.ACTION_SKIP_NEXT,
                        MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK,
                        MediaIntentReceiver.ACTION_STOP_CASTING,
                    ),
                    intArrayOf(1, 2),
                ) // Compact view shows the toggle playback and stop casting actions
                .setTargetActivityClassName(MainActivity::class.java.name)
                .build()
        val castMediaOptions =
            CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .build()

        // The receiver ID decides which receiver app the Cast device launches when a session
        // starts.
        return CastOptions.Builder()
            .setReceiverApplicationId("CC1AD845")
            .setCastMediaOptions(castMediaOptions)
            .build()
    }

    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? {
        // Null means no additional session providers are registered.
        return null
    }
}
