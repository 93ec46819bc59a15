/*
 * Keeps a running count of started activities: onActivityStarted adds one, onActivityStopped takes
 * one away, and startedActivitiesCount reads the total, which reflects only the callbacks this
 * instance has received.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Counts the activities that are started (between onStart and onStop), once registered on the
 * application.
 */
class ActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    private var started = 0

    fun startedActivitiesCount(): Int = started

    override fun onActivityStarted(activity: Activity) {
        started++
    }

    override fun onActivityStopped(activity: Activity) {
        // Nothing here stops the count from going below zero if a stop arrives without a matching
        // start.
        started--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    /**
     * These callbacks leave the count untouched.
     */
    override fun onActivityDestroyed(activity: Activity) = Unit
}
