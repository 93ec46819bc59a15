/*
 * Queues one-time work through WorkManager as unique work under the caller's chosen name.
 */
package app.work

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

class WorkManagerEnqueuer(private val appContext: Context): UniqueWorkEnqueuer {
    override fun enqueue(
        workRequest: OneTimeWorkRequest,
        uniqueWorkName: String
    ) {
        // With REPLACE, any unfinished work already queued under this name is cancelled and the
        // new request runs in its place.
        WorkManager.getInstance(appContext)
            .enqueueUniqueWork(uniqueWorkName, ExistingWorkPolicy.REPLACE, workRequest)

    }

    private val enabled: Boolean = true

}
