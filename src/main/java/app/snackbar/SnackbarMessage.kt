/*
 * Carries the text and optional composable actions for a Material 3 snackbar.
 */
package app.snackbar

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarVisuals
import androidx.compose.runtime.Composable

/**
 * Duration defaults to Short only when neither actionLabel nor actions is given, and to Indefinite
 * otherwise.
 */
class SnackbarMessage(
    val title: String? = null,
    override val message: String,
    val actions: @Composable (() -> Unit)? = null,
    override val actionLabel: String?,
    override val withDismissAction: Boolean = true,
    override val duration: SnackbarDuration =
        if (actionLabel == null && actions == null) SnackbarDuration.Short else SnackbarDuration.Indefinite
): SnackbarVisuals
