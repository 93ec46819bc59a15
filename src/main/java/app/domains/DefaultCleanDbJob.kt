/*
 * Deletes orphaned database records and records attempt and success timestamps in preferences. run
 * first stamps the attempt and, unless forced, throws when any activity is started. After that
 * check, the deletion runs asynchronously on the IO dispatcher. When it finishes it stamps
 * success, writes a formatted time to the analytics logger and logs the elapsed time; failures
 * inside the coroutine are only logged.
 */
package app.domains

import app.content.CleanDbJob
import app.lifecycle.ActivityLifecycleCallbacks
import logging.Logger
import app.logging.AnalyticsLogger
import app.orphaned.OrphanedDataSource
import app.preferences.CleanDbStatsStore
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DefaultCleanDbJob(
    private val orphanedDataSource: OrphanedDataSource,
    private val crashlyticsLogger: AnalyticsLogger,
    private val activityLifecycleCallbacks: ActivityLifecycleCallbacks,
    private val cleanDbStatsPrefs: CleanDbStatsStore
) : CleanDbJob {

    /**
     * The attempt is stamped before the activity check, so a refused run still counts as an
     * attempt.
     */
    private fun prepareCleanup(forceRun: Boolean) {
        Logger.log("#onPrepare")
        cleanDbStatsPrefs.lastAttempt = System.currentTimeMillis()

        if (!forceRun && hasRunningActivities(activityLifecycleCallbacks)) {
            throw ActivitiesRunningException()
        }
    }

    /**
     * Returns once the coroutine is launched, so callers cannot wait for completion; only the
     * activity refusal reaches them as an exception.
     */
    override fun run(forceRun: Boolean) {
        val startTime = System.currentTimeMillis()

        prepareCleanup(forceRun)

        CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, e -> Logger.log("Db cleanup failed: ${e.message}") }) {
            Logger.log("#Cleaning database")
            orphanedDataSource.deleteOrphanedData()
            // Reached only if deleteOrphanedData did not throw, so after a failure lastSuccess
            // stays older than lastAttempt.
            cleanDbStatsPrefs.lastSuccess = System.currentTimeMillis()
            crashlyticsLogger.putString("clean_db_last_timestamp", formatCurrentTime())
            // startTime is taken before prepareCleanup, so the reported duration includes the
            // preparation step and the launch.
            Logger.log("Db cleaned up in ${System.currentTimeMillis() - startTime}ms")
        }
    }

    private fun hasRunningActivities(activityLifecycleCallbacks: ActivityLifecycleCallbacks): Boolean {
        Logger.log("Started activities count: ${(activityLifecycleCallbacks.startedActivitiesCount())}")
        return (activityLifecycleCallbacks.startedActivitiesCount()) > 0
    }

    private fun formatCurrentTime(): String {
        return DateFormat.getDateTimeInstance().format(Date())
    }


    /**
     * Its message is the class's simple name.
     */
    private class ActivitiesRunningException() :
        CleanDbException(ActivitiesRunningException::class.java.simpleName)

    open class CleanDbException(message: String) : Exception(message)

}
