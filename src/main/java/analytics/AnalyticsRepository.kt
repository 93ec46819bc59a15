/*
 * Contract for analytics sinks: identify the current user and record named events.
 */
package analytics

import android.os.Bundle

interface AnalyticsRepository {
    fun setUser(userId: String?, isLoggedIn: Boolean)
    fun logEvent(name: String, bundle: Bundle?)
}
