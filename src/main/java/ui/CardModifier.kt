package ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.JalteVioTheme

/**
 * A card's place in a screen: full width, kept off the screen edges by the theme's padding, after
 * what the caller's modifier gives. Written: the tree has no such modifier; the comments screen's
 * empty-state cards name it.
 */
@Composable
fun cardModifier(modifier: Modifier = Modifier): Modifier =
    modifier.fillMaxWidth().padding(JalteVioTheme.sizes.padding)
