/*
 * Actions on the whole comment list: refresh it, change its sort mode, or record a screen view.
 */
package app.commentstate

import app.comment.ViewMode

sealed class ListAction {
    data object Refresh : ListAction()
    data class SelectSortType(val type: ViewMode) : ListAction()
    data object TrackScreenViewed : ListAction()
}
