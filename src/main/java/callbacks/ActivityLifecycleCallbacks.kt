/*
 * Writes one log line for each lifecycle step of every activity these callbacks are registered
 * for. All lines share a single logger tag and name the activity by its class's simple name. Each
 * override is an expression body returning whatever log.log returns, except saving instance state,
 * which does nothing.
 */
package callbacks

import android.app.Activity
import android.app.Application
import android.os.Bundle
import logging.Logger

/**
 * Debug tooling registered by the application in debuggable builds: logs each activity's
 * lifecycle steps.
 */
class ActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    private val log = Logger.tag("ActivityLifecycle")

    /**
     * The restored flag is true when the activity is recreated from a saved state Bundle.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) =
        log.log("%s created (restored=%s)", activity.javaClass.simpleName, savedInstanceState != null)

    override fun onActivityStarted(activity: Activity) = log.log("%s started", activity.javaClass.simpleName)

    override fun onActivityResumed(activity: Activity) = log.log("%s resumed", activity.javaClass.simpleName)

    override fun onActivityPaused(activity: Activity) = log.log("%s paused", activity.javaClass.simpleName)

    override fun onActivityStopped(activity: Activity) = log.log("%s stopped", activity.javaClass.simpleName)

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = log.log("%s destroyed", activity.javaClass.simpleName)
}
