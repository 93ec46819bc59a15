/*
 * Builds the default top app bar button padding from the theme: medium horizontally, small
 * vertically.
 */
package app.designsystem.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import theme.AppTheme

object TopAppBarButtonDefaults {

    @Composable
    fun contentPaddingDefault(): PaddingValues = PaddingValues(
        horizontal = AppTheme.sizes.paddingMedium,
        vertical = AppTheme.sizes.paddingSmall,
    )
}
