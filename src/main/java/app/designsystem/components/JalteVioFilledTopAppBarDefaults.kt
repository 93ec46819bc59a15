/*
 * Supplies the large and default top app bar title text styles, each read from JalteVioTheme
 * typography.
 */
package app.designsystem.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import theme.JalteVioTheme

object JalteVioFilledTopAppBarDefaults {
    @Composable
    fun largeTitleStyle(): TextStyle = JalteVioTheme.typography.largeTitle

    @Composable
    fun titleStyleDefault(): TextStyle = JalteVioTheme.typography.title
}
