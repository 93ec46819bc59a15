package app.lifecycle.events

import android.app.Activity
import android.content.Context
import com.onesignal.core.internal.application.AppEntryAction

/**
 * Single access point for entry state, the current context and activity, focus, and handler
 * subscriptions.
 */
interface ApplicationHolder {
    /**
     * The current entry state into the application.
     */
    var entryState: AppEntryAction

    /**
     * The current Android [Context] reference.
     */
    val appContext: Context

    /**
     * To unsubscribe, pass the same handler instance given to the matching add method.
     */
    fun addActivityLifecycleHandler(handler: ActivityLifecycleHandler)
    fun removeActivityLifecycleHandler(handler: ActivityLifecycleHandler)
    fun addApplicationLifecycleHandler(handler: ApplicationLifecycleHandler)
    fun removeApplicationLifecycleHandler(handler: ApplicationLifecycleHandler)

    /**
     * Suspend the caller until the system conditions are available.
     */
    suspend fun waitUntilSystemConditionsAvailable(): Boolean

    /**
     * Suspend the caller until an activity is ready.
     */
    suspend fun waitUntilActivityReady(): Boolean

    /**
     * The current Android Activity reference.
     */
    val current: Activity?

    /**
     * Whether the primary application is currently in focus or not.
     */
    val isInForeground: Boolean
}
