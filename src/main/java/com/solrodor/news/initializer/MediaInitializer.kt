/*
 * Startup initializer that decides whether MediaPlaybackService is enabled. After injection it
 * launches a main-thread coroutine that waits for the first config success event on EventBus. It
 * then enables the service if ads are on or text-to-speech was purchased, disables it otherwise,
 * and cancels itself. create returns the TextToSpeechModule object without waiting for that event.
 */
package com.solrodor.news.initializer

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import androidx.startup.Initializer
import app.content.UserSession
import app.events.AppEvent
import app.events.EventBus
import app.features.Entitlement
import com.jaltevio.media.mediasession.MediaPlaybackService
import io.realm.kotlin.internal.RealmInitializer
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import texttospeech.TextToSpeechModule

class MediaInitializer : Initializer<TextToSpeechModule> {

    @Inject
    lateinit var configRepository: UserSession

    /**
     * Holds the config-listening coroutine; outside code can read it, but only bindConfigJob
     * assigns it.
     */
    var configJob: Job? = null
        private set

    private fun bindConfigJob(context: Context) {
        configJob = CoroutineScope(Dispatchers.Main).launch {
            // Only ConfigSuccessEvent instances pass the filter, and collectLatest cancels a
            // handler still in progress if another such event arrives before it finishes.
            EventBus.sharedEvents
                .filter { it is AppEvent.ConfigSuccessEvent }
                .collectLatest { event ->
                    if (event !is AppEvent.ConfigSuccessEvent) {
                        return@collectLatest
                    }
                    setMediaServiceEnabled(
                        context,
                        needsMediaService(),
                    )
                    // Cancelling the job after the first handled event means later config success
                    // events leave the component state unchanged.
                    configJob?.cancel()
                }
        }
    }
    override fun create(context: Context): TextToSpeechModule {
        InitializerComponent.from(context).injectMediaInitializer(this)

        bindConfigJob(context)

        return TextToSpeechModule
    }

    private fun setMediaServiceEnabled(context: Context, enabled: Boolean) {
        setComponentEnabled(context, MediaPlaybackService::class.java, enabled)
    }

    /**
     * Example: ads disabled but TEXT_TO_SPEECH purchased gives true; ads disabled and no purchase
     * gives false, so the service is disabled.
     */
    private fun needsMediaService(): Boolean =
        configRepository.isAdsEnabled || configRepository.hasPurchase(Entitlement.TEXT_TO_SPEECH)

    private fun setComponentEnabled(
        context: Context,
        componentClass: Class<*>,
        enabled: Boolean,
    ) {
        val newState = if (enabled) {
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        } else {
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        }

        val component = ComponentName(context, componentClass)
        // DONT_KILL_APP keeps the running process alive while the component state changes.
        context.packageManager.setComponentEnabledSetting(
            component,
            newState,
            PackageManager.DONT_KILL_APP,
        )
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(
            DependencyGraphInitializer::class.java,
            RealmInitializer::class.java,
        )
    }
}
