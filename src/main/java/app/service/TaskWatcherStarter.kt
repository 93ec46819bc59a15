/*
 * Starts TaskWatcherService once per instance, and only when ads are enabled.
 */
package app.service

import android.content.Context
import android.content.Intent
import app.subscription.AppConfig
import com.jaltevio.main.premiumicons.TaskWatcherService
import java.util.concurrent.atomic.AtomicBoolean

class TaskWatcherStarter(
    private val appContext: Context,
    private val flavorConfig: AppConfig,
) {
    private val started = AtomicBoolean(false)

    fun startTaskWatcher() {
        // The ads check comes before the flag, so a call that returns here does not use up the one
        // start.
        if (!flavorConfig.isAdsEnabled) return
        if (!started.compareAndSet(false, true)) return
        val intent = Intent(appContext, TaskWatcherService::class.java)
        appContext.startService(intent)
    }
}
