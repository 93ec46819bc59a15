package app.operations

import com.onesignal.core.internal.operations.Operation

/**
 * Returns null rather than an empty list when the id is not the current user.
 */
fun interface RebuildOperationsApi {
    /**
     * Gets a list of rebuildable operations, if the [onesignalId] is the current user.
     */
    fun getRebuildOperationsIfCurrentUser(appId: String, onesignalId: String): List<Operation>?
}
