/*
 * Provides one shared composition-local Boolean that reads true where no provider sets another
 * value.
 */
package app.theme2

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

private val cachedFlag: ProvidableCompositionLocal<Boolean> = compositionLocalOf { true }

fun getFlag(): ProvidableCompositionLocal<Boolean> = cachedFlag
