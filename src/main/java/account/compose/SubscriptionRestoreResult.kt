/*
 * Turns a completed subscription restore into a one-off snackbar. Only the RestoreComplete case of
 * RestoreState shows anything; every other state renders nothing. A NotFound result gets custom
 * visuals with a title, the message and action labels, and the sign-in label appears only when the
 * user is signed out. Every other result shows the plain localized message.
 */
package account.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import app.consent3.StringRes
import app.comments.localBackdrop as LocalSnackbarState
import app.subscription4.RestoreResult
import com.jaltevio.myaccount.ui.myaccount.RestoreState
import kotlinx.coroutines.launch

@Composable
fun SubscriptionRestoreResultComplete(
    restoreState: RestoreState,
    isSignedIn: Boolean,
) {
    // Keyed on restoreState, so the cast is recomputed whenever a different state instance
    // arrives.
    val restoreResult by remember(restoreState) {
        derivedStateOf {
            restoreState.complete
        }
    }

    restoreResult?.let { complete ->
        val snackbarState = LocalSnackbarState.current
        val message = stringResource(complete.localizedMessage)

        val scope = rememberCoroutineScope()
        // No purchase found: offer subscribing and, when signed out, signing in.
        if (complete.result == RestoreResult.NotFound) {
            val checkRestorePurchases = stringResource(StringRes.subscription_check)
            val subscribe = stringResource(StringRes.subscribe)
            val shouldShowSignIn = !isSignedIn
            val signInOrRegister = if (shouldShowSignIn) stringResource(StringRes.sign_in_or_register) else null
            // The labels are resolved above because stringResource cannot run inside the
            // coroutine. The effect relaunches only when complete changes, not on every
            // recomposition.
            LaunchedEffect(complete) {
                snackbarState.showSnackbar(
                    SubscriptionRestoreResultSnackbarVisuals(
                        title = checkRestorePurchases,
                        message = message,
                        subscribeActionLabel = subscribe,
                        registerOrSignInActionLabel = signInOrRegister,
                    ),
                )
            }
        } else {
            LaunchedEffect(complete) {
                snackbarState.showSnackbar(
                    message = message,
                )
            }
        }
    }
}

/**
 * as? yields null for any RestoreState that is not RestoreComplete.
 */
private val RestoreState.complete: RestoreState.RestoreComplete? get() = this as? RestoreState.RestoreComplete
