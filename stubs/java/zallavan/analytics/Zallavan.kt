/*
 * Stand-in for the audience-measurement SDK the app names `zallavan` (not served): the SDK entry
 * point. It keeps the consent it was started with and logs; nothing is sent.
 */
package zallavan.analytics

import android.app.Application
import android.util.Log

object Zallavan {
    @Volatile
    var application: Application? = null
        private set

    @Volatile
    var consented: Boolean = false
        private set

    fun tcfInit(application: Application, consented: Boolean) {
        this.application = application
        this.consented = consented
        Log.i("Zallavan", "started, consent=$consented")
    }

    fun openMediaSession(): ZallavanMediaSession = ZallavanMediaSession()
}
