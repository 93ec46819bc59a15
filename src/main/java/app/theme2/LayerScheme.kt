package app.theme2

import androidx.compose.ui.graphics.Color

/**
 * Each unset role falls back to the same Color.Unspecified value, so a default scheme has all four roles
 * alike.
 */
data class LayerScheme(
    val fill: Color = Color.Unspecified,
    val foreground: Color = Color.Unspecified,
    val highlightedForeground: Color = Color.Unspecified,
    val mutedForeground: Color = Color.Unspecified
) {
    // The names screens read a layer by: backgrounds are the fill, text and icons the foreground,
    // accents the highlighted foreground and secondary or disabled parts the muted foreground.
    val background: Color get() = fill
    val container: Color get() = fill
    val surface: Color get() = fill
    val imageBackground: Color get() = fill
    val floatingActionButton: Color get() = fill
    val inverse: Color get() = fill
    val primary: Color get() = foreground
    val content: Color get() = foreground
    val text: Color get() = foreground
    val onBackground: Color get() = foreground
    val onColor: Color get() = foreground
    val headline: Color get() = foreground
    val title: Color get() = foreground
    val titleText: Color get() = foreground
    val label: Color get() = foreground
    val icon: Color get() = foreground
    val tint: Color get() = foreground
    val main: Color get() = foreground
    val button: Color get() = foreground
    val thumb: Color get() = foreground
    val textColor: Color get() = foreground
    val markerColor: Color get() = fill
    // A filled control's own colour (a button's container); onColor is what is drawn on it.
    val color: Color get() = fill
    val accent: Color get() = highlightedForeground
    val onAccent: Color get() = highlightedForeground
    val highlightColor: Color get() = highlightedForeground
    val emphasisForeground: Color get() = highlightedForeground
    val highlight: Color get() = highlightedForeground
    val link: Color get() = highlightedForeground
    val action: Color get() = highlightedForeground
    val indicator: Color get() = highlightedForeground
    val secondary: Color get() = mutedForeground
    val tertiary: Color get() = mutedForeground
    val onBackgroundVariant: Color get() = mutedForeground
    val secondaryText: Color get() = mutedForeground
    val bodyText: Color get() = mutedForeground
    val detailText: Color get() = mutedForeground
    val description: Color get() = mutedForeground
    val timestamp: Color get() = mutedForeground
    val sectionTitle: Color get() = mutedForeground
    val disabled: Color get() = mutedForeground
    val disabledColor: Color get() = mutedForeground
    val divider: Color get() = mutedForeground
    val border: Color get() = mutedForeground
    val track: Color get() = mutedForeground
    val placeholder: Color get() = mutedForeground

    fun background(): Color = fill
    fun primary(): Color = foreground
    fun content(): Color = foreground
    fun text(): Color = foreground
    fun color(): Color = foreground
    fun contentVariant(): Color = mutedForeground
}
