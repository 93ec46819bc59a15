package ui.modifiers

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.JalteVioTheme

/**
 * A list's content area: full width, kept off the screen edges by the theme's padding. Written: the
 * tree has no such modifier; its caller (SettingsScreen's one-column list) names it.
 */
@Composable
fun Modifier.listContentModifier(): Modifier =
    fillMaxWidth().padding(JalteVioTheme.sizes.padding)
