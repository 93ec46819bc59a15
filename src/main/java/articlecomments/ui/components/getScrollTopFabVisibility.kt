/*
 * Calls action with whether the list is scrolled past its first item, but only when that answer
 * changes.
 */
package articlecomments.ui.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Handle visibility of Scroll to Top FAB
 */
@Composable
internal fun getScrollTopFabVisibility(
    listState: LazyListState,
    action: (Boolean) -> Unit,
) {
    LaunchedEffect(Unit) {
        // For example, index 0 gives false, scrolling to index 3 emits true once, and index 5
        // emits nothing.
        snapshotFlow { listState.firstVisibleItemIndex > 0 }
            .distinctUntilChanged()
            .collect(action)
    }
}
