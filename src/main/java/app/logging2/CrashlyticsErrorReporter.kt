/*
 * Sends diagnostics to Firebase Crashlytics: values become custom keys, and a flow failure is
 * logged, tagged with its flow and extras, then recorded as a non-fatal exception. The Crashlytics
 * instance is fetched lazily on first use.
 */
package app.logging2

import app.logging.AnalyticsLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsErrorReporter : AnalyticsLogger {

    private val crashlytics by lazy { createCrashlytics() }

    private fun createCrashlytics() = FirebaseCrashlytics.getInstance()

    override fun putInt(key: String, value: Int) {
        crashlytics.setCustomKey(key, value)
    }

    override fun putString(key: String, value: String) {
        crashlytics.setCustomKey(key, value)
    }

    override fun logFailure(
        flow: String,
        reason: String,
        throwable: Throwable?,
        extras: Map<String, Any>
    ) {
        val crashlytics = this.crashlytics

        crashlytics.setCustomKey("flow", flow)
        crashlytics.log("Failure in flow '$flow': $reason")
        // Extras are set after "flow", so an extra with that key overwrites it.
        extras.forEach { (key, value) ->
            crashlytics.setCustomKey(key, value?.toString() ?: "null")
        }
        // Without a throwable, a new Exception carrying flow and reason is recorded so the failure
        // still appears as a report.
        when (throwable) {
            null -> {
                crashlytics.recordException(Exception("Flow $flow failed: $reason"))
            }

            else -> {
                crashlytics.recordException(throwable)
            }
        }
    }
}
