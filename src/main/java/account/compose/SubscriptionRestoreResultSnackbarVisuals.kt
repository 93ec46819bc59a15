/*
 * Holds the text and options that the restore-result snackbar reads back from its SnackbarData.
 */
package account.compose

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarVisuals

/**
 * actionLabel copies subscribeActionLabel by default, and the Indefinite duration keeps the
 * snackbar up until it is dismissed.
 */
data class SubscriptionRestoreResultSnackbarVisuals(
    val title: String? = null,
    override val message: String,
    val registerOrSignInActionLabel: String? = null,
    val subscribeActionLabel: String,
    override val actionLabel: String = subscribeActionLabel,
    override val withDismissAction: Boolean = true,
    override val duration: SnackbarDuration = SnackbarDuration.Indefinite,
) : SnackbarVisuals
