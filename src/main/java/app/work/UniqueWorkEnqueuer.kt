/*
 * Declares how a one-time work request is queued under a unique name.
 */
package app.work

import androidx.work.OneTimeWorkRequest

interface UniqueWorkEnqueuer {
    fun enqueue(workRequest: OneTimeWorkRequest, uniqueWorkName: String)
}
