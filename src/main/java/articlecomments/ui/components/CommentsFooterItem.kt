/*
 * Footer item ending the comments list, drawn with the load-more spinner.
 */
package articlecomments.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.CommentsFooterItem() {
    LoadingMoreCommentsSpinner()
}
