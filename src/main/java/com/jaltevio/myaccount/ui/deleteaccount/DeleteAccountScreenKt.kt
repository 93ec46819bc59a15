/*
 * Renders the account deletion confirmation screen and reports failed deletions.
 * DeleteAccountScreen collects DeleteAccountState from the view model. When a Complete state
 * arrives with successful false, it builds a snackbar message from resources plus the optional
 * error text and shows it once for that state. It passes the state to DeleteAccountScreenContent,
 * which draws the warning, the explanation, a progress row while deletion runs, and the Yes and No
 * buttons. Yes calls viewModel.deleteAccount(), and No, like the top bar back action, calls
 * onBackPressed.
 */
package com.jaltevio.myaccount.ui.deleteaccount

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.designsystem.components.FilledTopAppBar
import app.designsystem.components.FilledButton
import app.designsystem.components.HorizontalLoading
import app.designsystem.components.OutlinedButton
import app.designsystem.components.VerticalSpacer
import kotlinx.coroutines.launch
import resources.R
import app.snackbar.SnackbarMessage
import theme.AppTheme

/**
 * Wraps the screen in AppTheme so that the failure snackbar and the content are both driven by the
 * same collected state value.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalMaterial3Api::class)
@Composable
fun DeleteAccountScreen(onBackPressed: () -> Unit, viewModel: DeleteAccountViewModel = hiltViewModel()) =
    AppTheme {
        // Collection pauses while the lifecycle is below STARTED, and each new emission from
        // uiState recomposes this body.
        val state: DeleteAccountState by viewModel.uiState.collectAsStateWithLifecycle()
        val scope = rememberCoroutineScope()
        // The host is remembered so a queued or visible snackbar survives recomposition.
        val snackbarHostState = remember { SnackbarHostState() }

        if (state is DeleteAccountState.Complete) {
            // An explicit cast is needed because a delegated local property cannot be smart cast
            // after the is check.
            val completeState = state as DeleteAccountState.Complete
            // A successful Complete shows nothing here; only the failure branch queues a snackbar.
            if (!completeState.successful) {
                // All strings are resolved here during composition, because stringResource is
                // composable and cannot be called inside the LaunchedEffect coroutine.
                val actionTitle = stringResource(id = R.string.delete_account)
                val error = completeState.error
                // With an error, the text is the generic error string, then a blank line from the
                // two appendLine calls, then the error; with a null error it is the generic string
                // alone.
                val messageText = buildString {
                    append(stringResource(id = R.string.delete_account_error))
                    if (error != null) {
                        appendLine()
                        appendLine()
                        append(error)
                    }
                }
                val actionOkLabel = stringResource(id = R.string.action_ok)
                // The effect is keyed on the failed Complete state, so recomposing with that same
                // state does not queue another snackbar on the host.
                LaunchedEffect(completeState) {
                    snackbarHostState.showSnackbar(
                        SnackbarMessage(
                            title = actionTitle,
                            message = messageText,
                            actionLabel = actionOkLabel,
                        ),
                    )
                }
            }
        }
        // testTagsAsResourceId exposes Compose test tags as resource ids to UI automation tools,
        // and the Scaffold's inner padding keeps the content clear of the top bar.
        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .semantics { testTagsAsResourceId = true },
            topBar = {
                FilledTopAppBar(
                    title = stringResource(id = R.string.delete_account),
                    onBackNavigationClick = onBackPressed,
                )
            },
            snackbarHost = {
                SnackbarHost(hostState = snackbarHostState) { snackbarData -> Snackbar(snackbarData) }
            },
            containerColor = AppTheme.colors.surface.background,
        ) { innerPadding ->
            DeleteAccountScreenContent(
                modifier = Modifier.padding(innerPadding),
                state = state,
                onDeleteAccountClick = { viewModel.deleteAccount() },
                onCancelClick = onBackPressed,
            )
        }
    }

/**
 * Stateless body of the screen: it reads only the given state and reports clicks through
 * callbacks, which default to no-ops so it can be rendered from a state alone.
 */
@Composable
fun DeleteAccountScreenContent(
    modifier: Modifier = Modifier,
    state: DeleteAccountState,
    onDeleteAccountClick: () -> Unit = {},
    onCancelClick: () -> Unit = {},
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(vertical = AppTheme.sizes.extraLarge, horizontal = AppTheme.sizes.large),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Buttons are disabled only while InProgress; Idle and both kinds of Complete leave them
        // enabled, so Yes can be pressed again after a failure.
        val isClickable = state != DeleteAccountState.InProgress
        Column(
            verticalArrangement = Arrangement.spacedBy(AppTheme.sizes.small, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_delete_account_warning),
                contentDescription = null,
                modifier = Modifier
                    .size(80.dp)
                    .background(
                        AppTheme.colors.warning.background,
                        RoundedCornerShape(AppTheme.sizes.cornerRadius),
                    )
                    .padding(12.dp),
                colorFilter = ColorFilter.tint(AppTheme.colors.warning.content),
            )
            Text(
                text = stringResource(id = R.string.delete_account_warning),
                color = AppTheme.colors.surface.content,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.headline,
            )
            // The bold note and its details are appended with no separator, so any spacing between
            // them must come from the string resources themselves.
            Text(
                text = buildAnnotatedString {
                    append(stringResource(id = R.string.delete_account_description))
                    appendLine()
                    appendLine()
                    withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                        append(stringResource(id = R.string.delete_account_description_note))
                    }
                    append(stringResource(id = R.string.delete_account_description_note_details))
                },
                color = AppTheme.colors.surface.content,
                style = AppTheme.typography.body,
            )
            // The loading row appears in the centred column only for InProgress and goes away as
            // soon as the state changes.
            if (state == DeleteAccountState.InProgress) {
                HorizontalLoading(
                    modifier = Modifier.padding(AppTheme.sizes.small),
                    text = stringResource(id = R.string.deleting_account_3dots),
                )
            }
        }
        VerticalSpacer(height = AppTheme.sizes.large)
        // Yes starts deletion through onDeleteAccountClick, which the screen wires to
        // viewModel.deleteAccount().
        FilledButton(
            enabled = isClickable,
            onClick = onDeleteAccountClick,
            content = {
                Text(
                    text = stringResource(id = R.string.yes),
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.button,
                )
            },
        )
        VerticalSpacer(height = AppTheme.sizes.medium)
        // No calls onCancelClick, which the screen wires to onBackPressed, the same action as the
        // top bar back navigation.
        OutlinedButton(
            enabled = isClickable,
            onClick = onCancelClick,
            content = {
                Text(
                    text = stringResource(id = R.string.no),
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.button,
                )
            },
        )
    }
}
