package app.lifecycle.events

import android.app.Activity

/**
 * Receives activity lifecycle events.
 */
interface ActivityLifecycleHandler {
    /**
     * An activity has become available.
     */
    fun onActivityAvailable(activity: Activity)
    /**
     * An activity has stopped; the stopped activity is passed in.
     */
    fun onActivityStopped(activity: Activity)
}
