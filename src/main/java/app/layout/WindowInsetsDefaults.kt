package app.layout

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars

object ScaffoldDefaults {
    /** Insets applied to the scaffold content: the system bars. */
    val contentWindowInsets: WindowInsets
        /**
         * Composable getter, so it is readable only in composition and recomputed per read.
         */
        @Composable get() = WindowInsets.systemBars
}
