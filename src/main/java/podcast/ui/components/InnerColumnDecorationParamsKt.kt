/*
 * Picks the inner column decoration from the current window width size class. Medium and expanded
 * widths get theme insets, corner radius, content padding and three grid cells, while any other
 * class falls back to zero insets and radius, theme spacing as padding and the default two cells.
 */
package podcast.ui.components

import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.window.core.layout.WindowWidthSizeClass
import theme.AppTheme

/**
 * Remembers the column decoration parameters depending on the current window width.
 */
@Composable
fun rememberInnerColumnDecorationParams(): InnerColumnDecorationParams =
    when (currentWindowAdaptiveInfo().windowSizeClass.windowWidthSizeClass) {
        // Medium and expanded differ only in horizontal inset: medium takes the large inset and
        // expanded the small one.
        WindowWidthSizeClass.MEDIUM -> InnerColumnDecorationParams(
            horizontalInsets = AppTheme.sizes.insetLarge,
            cornerRadius = AppTheme.sizes.cornerRadius,
            contentPadding = AppTheme.sizes.contentPadding,
            gridCells = 3,
        )
        WindowWidthSizeClass.EXPANDED -> InnerColumnDecorationParams(
            horizontalInsets = AppTheme.sizes.insetSmall,
            cornerRadius = AppTheme.sizes.cornerRadius,
            contentPadding = AppTheme.sizes.contentPadding,
            gridCells = 3,
        )
        else -> InnerColumnDecorationParams(
            contentPadding = AppTheme.sizes.spacing,
        )
    }
