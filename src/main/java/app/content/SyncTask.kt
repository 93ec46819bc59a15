/*
 * One suspending sync step that reports success or a Throwable through Result.
 */
package app.content

import result.Result

interface SyncTask {
    suspend fun performSync(): Result<Unit, Throwable>
}
