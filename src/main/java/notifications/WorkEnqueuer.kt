/*
 * Contract to start enqueueing work, given a nullable Context and a delay flag.
 */
package notifications

import android.content.Context

interface WorkEnqueuer {
    fun beginEnqueueingWork(context: Context?, shouldDelay: Boolean)
}
