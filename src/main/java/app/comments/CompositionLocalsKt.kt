package app.comments

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import z0.b2_2

/** Composition local that defaults to a new [b2_2] instance. */
val localBackdrop: ProvidableCompositionLocal<b2_2> = staticCompositionLocalOf {
  b2_2()
}
