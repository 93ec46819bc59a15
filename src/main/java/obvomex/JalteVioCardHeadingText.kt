/*
 * Card heading text composables, each wrapping a single Material Text whose color comes from a
 * LayerScheme (by default the theme's highlightedForeground) and whose style comes from
 * JalteVioTheme typography. Descriptions use the muted foreground and the description style, in
 * String and AnnotatedString overloads; headings and subheadings use the plain foreground.
 */
package obvomex

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import app.theme2.LayerScheme
import theme.JalteVioTheme

@Composable
fun JalteVioCardHeadingDescription(
    modifier: Modifier = Modifier,
    description: String,
    layers: LayerScheme = JalteVioTheme.colors.highlightedForeground,
) {
    Text(
        text = description,
        modifier = modifier,
        color = layers.mutedForeground,
        style = JalteVioTheme.typography.description,
    )
}

/**
 * The AnnotatedString overload carries styled spans; its color and style match the String version
 * exactly.
 */
@Composable
fun JalteVioCardHeadingDescription(
    modifier: Modifier = Modifier,
    description: AnnotatedString,
    layers: LayerScheme = JalteVioTheme.colors.highlightedForeground,
) {
    Text(
        text = description,
        modifier = modifier,
        color = layers.mutedForeground,
        style = JalteVioTheme.typography.description,
    )
}

@Composable
fun JalteVioCardHeadingText(
    modifier: Modifier = Modifier,
    title: String,
    layers: LayerScheme = JalteVioTheme.colors.highlightedForeground,
) {
    Text(
        text = title,
        modifier = modifier,
        color = layers.foreground,
        style = JalteVioTheme.typography.heading,
    )
}

/**
 * Same as the heading, but with the smaller subHeading style.
 */
@Composable
fun JalteVioCardSubHeadingText(
    modifier: Modifier = Modifier,
    title: String,
    layers: LayerScheme = JalteVioTheme.colors.highlightedForeground,
) {
    Text(
        text = title,
        modifier = modifier,
        color = layers.foreground,
        style = JalteVioTheme.typography.subHeading,
    )
}
