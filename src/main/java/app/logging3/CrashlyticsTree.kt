/*
 * Timber tree that routes by priority: verbose and debug are dropped, info and warn go to logcat
 * and the Crashlytics log, and error and assert become non-fatal Crashlytics reports with
 * priority, tag and message stored as custom keys.
 */
package app.logging3

import android.util.Log
import timber.log.Timber
import com.google.firebase.crashlytics.FirebaseCrashlytics

internal class CrashlyticsTree : Timber.Tree() {
    private fun logToCrashlytics(priority: Int, tag: String?, message: String) {
        Log.println(priority, tag, message)
        FirebaseCrashlytics.getInstance().log(LogFormatter.format(priority, tag, message))
    }

    private fun recordToCrashlytics(
        priority: Int,
        tag: String?,
        message: String,
        throwable: Throwable?
    ) {
        val firebaseCrashlytics = FirebaseCrashlytics.getInstance()
        firebaseCrashlytics.setCustomKey("priority", priority)
        firebaseCrashlytics.setCustomKey("tag", tag ?: "")
        firebaseCrashlytics.setCustomKey("message", message)

        // With no throwable, a new Exception carrying the formatted message is recorded so the
        // error still appears as a non-fatal; the custom keys hold only the latest call's values.
        if (throwable == null) {
            Log.println(priority, tag, message)
            firebaseCrashlytics.recordException(Exception(LogFormatter.format(priority, tag, message)))
        } else {
            throwable.printStackTrace()
            firebaseCrashlytics.recordException(throwable)
        }
    }

    override fun log(priority: Int, tag: String?, message: String, throwable: Throwable?) {
        when (priority) {
            Log.VERBOSE,
            Log.DEBUG -> {
                // Nothing
            }
            Log.INFO, Log.WARN -> {
                logToCrashlytics(priority, tag, message)
            }
            Log.ERROR, Log.ASSERT -> {
                recordToCrashlytics(priority, tag, message, throwable)
            }
        }
    }

    companion object
}
