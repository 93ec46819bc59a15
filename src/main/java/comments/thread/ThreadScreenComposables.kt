/*
 * Defines lambdas once so lazy-list items can reuse the same instances instead of creating them
 * during each composition.
 */
package comments.thread

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import articlecomments.ui.components.ConversationClosedBox
import androidx.compose.material3.HorizontalDivider
import theme.AppTheme

// Content lambdas for the thread screen's lazy list
internal object ThreadScreenComposables {
    /**
     * The index argument is ignored, so every sticky header shows the full-width
     * closed-conversation box.
     */
    val StickyHeaderComposable: @Composable LazyItemScope.(Int) -> Unit =
        { ConversationClosedBox(Modifier.fillMaxWidth()) }

    /**
     * Each spacer item is a divider tinted with the theme colour.
     */
    val SpacerItemComposable: @Composable LazyItemScope.() -> Unit =
        { HorizontalDivider(color = AppTheme.colors.color()) }
}
