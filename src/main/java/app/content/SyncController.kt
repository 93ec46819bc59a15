/*
 * Starts and stops syncing through suspending calls, while cancel does not suspend.
 */
package app.content

interface SyncController {
    suspend fun startSync()
    suspend fun stopSync()
    fun cancel()
}
