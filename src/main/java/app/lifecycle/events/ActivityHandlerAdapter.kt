package app.lifecycle.events

import android.app.Activity

/**
 * Intended to simplify the implementation of activity lifecycle handlers by providing no-op
 * defaults for all methods.
 */
open class ActivityHandlerAdapter : ActivityLifecycleHandler {

    override fun onActivityAvailable(activity: Activity) = Unit

    /**
     * Also a no-op, so subclasses override only the events they need.
     */
    override fun onActivityStopped(activity: Activity) = Unit
}
