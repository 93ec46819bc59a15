package modifiers

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.JalteVioTheme

/**
 * A settings screen's content area: the whole screen, kept off its edges by the theme's padding.
 * Written: the tree has no such modifier; the My Account screens' contents name it.
 */
@Composable
fun Modifier.screenContent(): Modifier =
    fillMaxSize().padding(JalteVioTheme.sizes.padding)
