/*
 * Builds the account-editing screen, which has a card for editing and submitting a display name
 * and a card that hands off to a password reset flow. EditMyAccountScreen collects two state flows
 * from the view model and turns them into plain values and flags. It passes those to the stateless
 * EditMyAccountScreenContent, and display-name intents travel back through viewModel.onAction.
 * When the display-name state carries an update event, the screen shows a snackbar tied to that
 * event's id. Once that snackbar returns, it sends UpdateFailEventHandled so the view model can
 * clear the event. EditDisplayNameContent keeps the typed text locally and reports it upward only
 * on submit.
 */
package com.jaltevio.myaccount.ui.editaccount

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jaltevio.myaccount.ui.editaccount.DisplayNameUpdateState.UpdateEvent.UpdateEventType
import common.R as CommonR
import app.designsystem.components.ComponentSize
import app.designsystem.components.FilledButton
import app.designsystem.components.FilledTopAppBar
import app.designsystem.components.LoadingWheel
import app.designsystem.components.LoadingWheelConfiguration
import app.designsystem.components.JalteVioCard
import app.designsystem.components.JalteVioOutlinedTextField
import kotlinx.coroutines.launch
import modifiers.screenContent
import resources.R
import app.settings.settingCardWithAction
import theme.JalteVioTheme

/**
 * Hosts the theme, the top bar and the snackbar host, and wires the view model's state into the
 * content. It also turns each display-name update event into one snackbar.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun EditMyAccountScreen(
    onBack: () -> Unit = {},
    onChangePasswordClick: () -> Unit = {},
    viewModel: EditMyAccountViewModel = hiltViewModel(),
) {
    JalteVioTheme {
        // Both are remembered, so the snackbar host and the scope survive recomposition. The scope
        // is cancelled only when this composable leaves the composition.
        val snackbarHostState = remember { SnackbarHostState() }
        val coroutineScope = rememberCoroutineScope()

        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .semantics { testTagsAsResourceId = true },
            topBar = {
                FilledTopAppBar(
                    title = stringResource(R.string.my_details),
                    onBackNavigationClick = onBack,
                )
            },
            snackbarHost = {
                SnackbarHost(hostState = snackbarHostState) { data ->
                    EditDisplayNameSnackbar(
                        snackbarData = data,
                        onActionClick = {
                            data.dismiss()
                            viewModel.onAction(EditDisplayNameIntent.UpdateFailEventHandled)
                        },
                    )
                }
            },
            containerColor = JalteVioTheme.colors.screen.background,
        ) { paddingValues ->
            val editMyAccountState by viewModel.editAccountState.collectAsStateWithLifecycle()
            // This state supplies the field-enabled, saving and error values as well as the
            // optional update event below.
            val displayNameState by viewModel.displayNameState.collectAsStateWithLifecycle()

            // isEnabled comes from isIdle and isSaving from isBusy. They are read as separate
            // flags, so the text field and the button each follow their own one.
            EditMyAccountScreenContent(
                modifier = Modifier.padding(paddingValues).screenContent(),
                displayName = editMyAccountState.displayName,
                isEnabled = displayNameState.isIdle,
                isSaving = displayNameState.isBusy,
                errorMessage = displayNameState.checkApiError,
                onChangePasswordClick = onChangePasswordClick,
                onAction = viewModel::onAction,
            )

            // Snackbars
            displayNameState.updateEvent?.let { updateEvent ->
                val actionLabel = stringResource(R.string.action_ok)
                // Strings are resolved here because stringResource is composable and cannot be
                // called inside the coroutine below.
                val title = stringResource(R.string.display_name_update)
                val noConnectionMessage = stringResource(CommonR.string.error_no_connection)
                val successMessage = stringResource(R.string.display_name_update_success)
                // Keying on the event id means recompositions with the same event show nothing
                // new, while an event with a different id restarts the effect. The snackbar runs
                // in the composable's own scope rather than the effect's, so it keeps running if
                // this block leaves composition once the event becomes null.
                LaunchedEffect(updateEvent.id) {
                    coroutineScope.launch {
                        // Any snackbar still on screen is dismissed first, so the new message
                        // replaces it instead of waiting in the host's queue.
                        snackbarHostState.currentSnackbarData?.dismiss()
                        // Suspends until the snackbar times out, is dismissed or has its action
                        // pressed.
                        val result = snackbarHostState.showSnackbar(
                            EditDisplayNameSnackbarVisuals(
                                title = title,
                                message = when (updateEvent.type) {
                                    UpdateEventType.Success -> successMessage
                                    UpdateEventType.ErrorNoConnection -> noConnectionMessage
                                    // API errors show the message carried by the event, falling
                                    // back to an empty string when it has none.
                                    UpdateEventType.ErrorApi -> updateEvent.message ?: ""
                                },
                                actionLabel = actionLabel,
                                duration = SnackbarDuration.Long,
                                isError = updateEvent.isNoConnectionError,
                            ),
                        )
                        // Both outcomes send the same intent, so the view model is told the event
                        // was handled however the snackbar ended.
                        when (result) {
                            SnackbarResult.Dismissed -> viewModel.onAction(EditDisplayNameIntent.UpdateFailEventHandled)
                            SnackbarResult.ActionPerformed -> viewModel.onAction(EditDisplayNameIntent.UpdateFailEventHandled)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Stateless layout that lays out the two cards in a vertical scroll column and turns raw callbacks
 * into intents.
 */
@Composable
fun EditMyAccountScreenContent(
    modifier: Modifier = Modifier,
    displayName: String,
    isEnabled: Boolean,
    isSaving: Boolean,
    errorMessage: String?,
    onChangePasswordClick: () -> Unit = {},
    onAction: (EditDisplayNameIntent) -> Unit = {},
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(JalteVioTheme.spacing.content),
        horizontalAlignment = Alignment.Start,
    ) {
        // The submitted text is wrapped in UpdateDisplayName, and any edit after an error sends
        // ResetDisplayNameErrorState.
        EditDisplayNameContent(
            modifier = Modifier.fillMaxWidth(),
            displayName = displayName,
            onDisplayNameSubmit = {
                onAction(
                    EditDisplayNameIntent.UpdateDisplayName(it),
                )
            },
            onErrorReset = { onAction(EditDisplayNameIntent.ResetDisplayNameErrorState) },
            isEnabled = isEnabled,
            isSaving = isSaving,
            errorMessage = errorMessage,
        )
        ChangePasswordContent(
            modifier = Modifier.fillMaxWidth(),
            onResetPasswordClick = onChangePasswordClick,
        )
    }
}

/**
 * Thin wrapper that feeds the password strings and the click callback into the shared settings
 * card.
 */
@Composable
fun ChangePasswordContent(
    modifier: Modifier = Modifier,
    onResetPasswordClick: () -> Unit,
) {
    settingCardWithAction(
        modifier = modifier,
        title = stringResource(R.string.password_change),
        description = stringResource(R.string.password_change_description),
        actionText = stringResource(R.string.reset_password),
        action = onResetPasswordClick,
    )
}

/**
 * Owns the in-progress text and the button's enabled flag, and reports upward only on submit or
 * when an error needs clearing.
 */
@Composable
fun EditDisplayNameContent(
    modifier: Modifier = Modifier,
    displayName: String,
    onDisplayNameSubmit: (String) -> Unit = {},
    onErrorReset: () -> Unit = {},
    isEnabled: Boolean = true,
    isSaving: Boolean = false,
    errorMessage: String? = null,
) {
    JalteVioCard(modifier = modifier) {
        val focusManager = LocalFocusManager.current
        // Keyed on displayName, so a new value from the view model replaces the local text. For
        // example, a saved "Ana" arriving as "Ana2" resets the field to "Ana2". Without such a
        // change, edits are restored after configuration changes.
        var inputText by rememberSaveable(displayName) { mutableStateOf(displayName) }
        // Starts from whether the incoming name is non-empty and is recomputed whenever
        // displayName changes. It is not saveable, so it is not restored with the text.
        var buttonEnabled by remember(displayName) { mutableStateOf(displayName.isNotEmpty()) }

        Column(
            modifier = Modifier.padding(JalteVioTheme.spacing.cardContent),
            verticalArrangement = Arrangement.spacedBy(JalteVioTheme.spacing.cardContent),
            horizontalAlignment = Alignment.Start,
        ) {
            // Typing keeps the button in step with whether the text is non-empty, and it asks for
            // an error reset only when an error is currently shown.
            JalteVioOutlinedTextField(
                modifier = Modifier.fillMaxWidth(),
                value = inputText,
                onValueChange = {
                    inputText = it
                    buttonEnabled = it.isNotEmpty()
                    if (errorMessage != null) onErrorReset()
                },
                label = stringResource(R.string.display_name_star),
                supportingText = stringResource(R.string.display_name_required_for_commenting),
                errorText = errorMessage,
                trailingIcon = if (inputText.isNotEmpty()) {
                    // The clear icon appears only while there is text. Tapping it empties the
                    // field and disables the button, just as deleting every character would.
                    painterResource(R.drawable.ic_my_account_cancel)
                } else {
                    null
                },
                trailingIconContentDescription = stringResource(R.string.display_name_edit_clear_trailing_description),
                onTrailingIconClick = {
                    inputText = ""
                    buttonEnabled = false
                    if (errorMessage != null) onErrorReset()
                },
                singleLine = true,
                enabled = isEnabled,
            )

            // The button needs non-empty text and no save in progress. For example, "" or an
            // ongoing save leaves it disabled. Clicking it submits the current local text and then
            // removes focus from the text field.
            FilledButton(
                enabled = buttonEnabled && !isSaving,
                onClick = {
                    onDisplayNameSubmit(inputText)
                    focusManager.clearFocus()
                },
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(JalteVioTheme.spacing.content),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A small spinner is shown beside the label only while a save is running.
                    if (isSaving) {
                        LoadingWheel(
                            configuration = LoadingWheelConfiguration.defaults().copy(
                                style = ComponentSize.Small,
                                color = JalteVioTheme.colors.loading.indicator,
                                trackColor = JalteVioTheme.colors.loading.track.copy(alpha = 0.5f),
                            ),
                        )
                    }
                    // The label switches between the saving and save texts on the same isSaving
                    // flag as the spinner.
                    Text(
                        text = stringResource(
                            if (isSaving) {
                                R.string.display_name_saving_changes
                            } else {
                                R.string.display_name_save_changes
                            },
                        ),
                    )
                }
            }
        }
    }
}
