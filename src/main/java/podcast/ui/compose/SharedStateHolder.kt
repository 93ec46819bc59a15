/*
 * A composition local for the shared snackbar host; without a provider, a new, unattached
 * SnackbarHostState is returned.
 */
package podcast.ui.compose

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val sharedState: ProvidableCompositionLocal<SnackbarHostState> =
    staticCompositionLocalOf { SnackbarHostState() }
