package app.work

import androidx.work.z_2

/**
 * Implementations enqueue the given request under the given unique work name.
 */
interface UniqueWorkEnqueuer {
    fun enqueue(workRequest: z_2, uniqueWorkName: String)
}
