package app.layout

import androidx.compose.runtime.Composable
import b0.b1_2
import b1.n_2

object ScaffoldDefaults {
    /** Insets applied to the scaffold content, obtained from [n_2] for the [b1_2] companion. */
    val contentWindowInsets: b1_2
        /**
         * Composable getter, so it is readable only in composition and recomputed per read.
         */
        @Composable get() = n_2.a(b1_2.a)
}
