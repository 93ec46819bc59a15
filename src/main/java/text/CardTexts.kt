/*
 * Two thin wrappers over Material3 Text that fix only the typography style; the modifier and the
 * colour pass through. Color.Unspecified lets Text take its colour from the style, or else from
 * the surrounding content colour.
 */
package text

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import theme.AppTheme

/** A card's title line in the theme's card title style. */
@Composable
fun CardTitleText(modifier: Modifier = Modifier, text: String, color: Color = Color.Unspecified) {
    Text(modifier = modifier, text = text, color = color, style = AppTheme.typography.cardTitle)
}

/** A card's body text in the theme's card description style. */
@Composable
fun CardBodyText(modifier: Modifier = Modifier, text: String, color: Color = Color.Unspecified) {
    Text(modifier = modifier, text = text, color = color, style = AppTheme.typography.cardDescription)
}
