/*
 * Declares suspend operations that keep grouped summary notifications consistent after clicks,
 * child removals and dismissals.
 */
package app.notifications

interface SummaryNotificationHandler {
    suspend fun clearNotificationOnSummaryClick(group: String)
    suspend fun updateSummaryNotificationAfterChildRemoved(group: String, dismissed: Boolean)
    suspend fun updatePossibleDependentSummaryOnDismiss(androidNotificationId: Int)
}
