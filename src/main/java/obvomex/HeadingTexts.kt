package obvomex

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import app.theme2.LayerScheme
import theme.JalteVioTheme

// The card heading texts under the names the cards call them by: with a layer, as the
// JalteVioCard* texts, or with one colour for the text.

@Composable
fun HeadingText(modifier: Modifier = Modifier, text: String, colors: LayerScheme = JalteVioTheme.colors.highlightedForeground) =
    JalteVioCardHeadingText(modifier, text, colors)

@Composable
fun HeadingText(modifier: Modifier = Modifier, text: String, color: Color) =
    Text(text = text, modifier = modifier, color = color, style = JalteVioTheme.typography.heading)

@Composable
fun SubHeadingText(modifier: Modifier = Modifier, text: String, color: Color) =
    Text(text = text, modifier = modifier, color = color, style = JalteVioTheme.typography.subHeading)

@Composable
fun HeadingDescription(modifier: Modifier = Modifier, text: String, colors: LayerScheme = JalteVioTheme.colors.highlightedForeground) =
    JalteVioCardHeadingDescription(modifier, text, colors)

@Composable
fun HeadingDescription(modifier: Modifier = Modifier, text: String, color: Color) =
    Text(text = text, modifier = modifier, color = color, style = JalteVioTheme.typography.description)

@Composable
fun AnnotatedHeadingDescription(modifier: Modifier = Modifier, text: AnnotatedString, colors: LayerScheme = JalteVioTheme.colors.highlightedForeground) =
    JalteVioCardHeadingDescription(modifier, text, colors)
