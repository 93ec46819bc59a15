/*
 * Defines the theme's composition locals; each default lambda runs only when a value is read with
 * no provider above it.
 */
package app.theme2

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import tokens.Sizes

// What JalteVioTheme provides and AppTheme reads. Outside a theme the defaults apply: an empty
// colour scheme, Compose's default text styles and the standard sizes.
val LocalColors: ProvidableCompositionLocal<ColorScheme> = staticCompositionLocalOf { ColorScheme() }
/**
 * These are static locals: providing a new value recomposes everything below the provider instead
 * of tracking each read, which suits values that rarely change.
 */
val LocalTypography: ProvidableCompositionLocal<Typography> = staticCompositionLocalOf { Typography() }
val LocalSizes: ProvidableCompositionLocal<Sizes> = staticCompositionLocalOf { Sizes() }

/** Whether decorative animations run; JalteVioTheme keeps it in step with the user's setting. */
val LocalAnimationsEnabled: ProvidableCompositionLocal<Boolean> = getFlag()
