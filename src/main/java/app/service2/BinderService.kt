/*
 * Bound service returning one shared plain Binder, held in the companion, to every client.
 */
package app.service2

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

class BinderService : Service() {
    companion object {
        private val binder = Binder()
    }

    override fun onBind(intent: Intent): IBinder = binder
}
