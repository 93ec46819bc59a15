/*
 * Started service that waits for the user to remove the app's task, then calls initialize on the
 * injected LauncherIconController with the application context and stops itself.
 */
package com.jaltevio.main.premiumicons

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.service.InjectingService
import javax.inject.Inject

class TaskWatcherService : InjectingService() {

    @Inject
    lateinit var closeActions: app.service.LauncherIconController

    /**
     * Returns null, so clients cannot bind and the service works only in started mode.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        // Passes the application context, which outlives this service, since the service stops
        // right after.
        closeActions.initialize(this.applicationContext)
        stopSelf()

        super.onTaskRemoved(rootIntent)

    }

    /**
     * Returns START_NOT_STICKY so the system does not recreate the service after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return Service.START_NOT_STICKY
    }
}
