/*
 * Connectivity source with a stream of online states and a one-off check.
 */
package app.network

import kotlinx.coroutines.flow.Flow

interface NetworkMonitor {
    val online: Flow<Boolean>
    fun isOnline(): Boolean
}
