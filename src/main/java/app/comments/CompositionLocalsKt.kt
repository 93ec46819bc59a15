package app.comments

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.material3.SnackbarHostState as b2_2

/** Composition local that defaults to a new [b2_2] instance. */
val localBackdrop: ProvidableCompositionLocal<b2_2> = staticCompositionLocalOf {
  b2_2()
}
