/*
 * Watches activity lifecycles for destroyed activities that stay in memory. start registers one
 * callback on the application: onActivityDestroyed appends a weak reference, and each later
 * onActivityCreated prunes the cleared references and warns once for each activity still
 * reachable. Every call to start adds another callback on the same list.
 */
package app.subscription

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference
import logging.Logger

/**
 * Debug-build leak monitor the application starts: keeps a weak reference to each destroyed
 * activity and, whenever a new activity is created, logs the destroyed ones still reachable.
 */
class SubscriptionStoreFactory(private val application: Application) {
    /**
     * Holds no strong references, so the list itself never keeps an activity alive.
     */
    private val destroyed = mutableListOf<WeakReference<Activity>>()

    fun start() {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Pruning first stops the list from growing with entries the collector has already
                // cleared.
                destroyed.removeAll { it.get() == null }
                destroyed.forEach { ref ->
                    ref.get()?.let { Logger.tag("LeakMonitor").warn("%s still reachable after onDestroy", it) }
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                destroyed += WeakReference(activity)
            }

            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        })
    }
}
