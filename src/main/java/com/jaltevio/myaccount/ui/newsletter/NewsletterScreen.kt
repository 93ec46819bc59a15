/*
 * Renders the newsletter sign-up screen from three StateFlows on NewsletterViewModel: login state,
 * account e-mail and opt-in flag. They are collected with lifecycle awareness, and their values
 * decide which controls appear. A lifecycle observer asks the view model to refresh on every
 * resume, so the values can change after the user returns from elsewhere. The layout is a themed
 * Scaffold holding one card with header and footer copy, an info panel, and either the e-mail
 * field with a sign-up button or a log-in button. Navigation goes back to the caller through the
 * onBack, onLogin and onMyNewsletters lambdas, which default to no-ops.
 */
package com.jaltevio.myaccount.ui.newsletter

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.designsystem.components.FilledButton as ReachPlcButton
import app.designsystem.components.JalteVioCard
import app.designsystem.components.FilledTopAppBar as ReachPlcTopBar
import app.designsystem.components.VerticalSpacer
import modifiers.screenContent
import resources.R
import theme.JalteVioTheme as JalteVioAppTheme
import theme.JalteVioTheme

/**
 * The opt-ins are needed for the testTagsAsResourceId semantics property used on the Scaffold and the
 * top bar's experimental defaults.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalMaterial3Api::class)
@Composable
fun NewsletterScreen(
    viewModel: NewsletterViewModel = hiltViewModel(),
    onBack: () -> Unit = {},
    onLogin: () -> Unit = {},
    onMyNewsletters: () -> Unit = {},
) {
    // Collection pauses while the lifecycle is below STARTED, and each new value triggers
    // recomposition. Called without an initial value, each of these flows must be a StateFlow, so
    // the first frame already has a value.
    val isLoggedIn by viewModel.loggedInFlow.collectAsStateWithLifecycle()
    val email by viewModel.emailFlow.collectAsStateWithLifecycle()
    val isOptedIn by viewModel.subscribedFlow.collectAsStateWithLifecycle()
    // The effect below is keyed on this owner. If the composition moves to another lifecycle
    // owner, the old observer is removed and a new one is registered.
    val lifecycleOwner = LocalLifecycleOwner.current

    // Refresh the newsletter state every time the screen resumes.
    DisposableEffect(lifecycleOwner) {
        // Every event other than ON_RESUME is ignored. A lifecycle replays events up to its
        // current state when an observer is added, so a screen that is already resumed also
        // refreshes on first composition.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) viewModel.refresh()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer on dispose stops it, and the viewModel it captures, from receiving
        // resume events after the screen leaves the composition.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // The app theme wraps the Scaffold, so every JalteVioTheme lookup below resolves inside it.
    JalteVioAppTheme {
        // testTagsAsResourceId exposes Compose test tags as view resource ids to UI automation
        // tools. Set on the Scaffold, it covers the whole subtree.
        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .semantics { testTagsAsResourceId = true },
            topBar = {
                ReachPlcTopBar(
                    title = stringResource(R.string.my_newsletters),
                    onBackNavigationClick = onBack,
                )
            },
            containerColor = JalteVioTheme.colors.screen.background,
        ) { padding ->
            JalteVioCard(
                modifier = Modifier
                    .padding(padding)
                    .screenContent()
                    .fillMaxWidth(),
            ) {
                // Children stack top to bottom, and every gap between them is the same
                // spacingMedium.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = JalteVioTheme.dimensions.spacingMedium,
                            vertical = JalteVioTheme.dimensions.spacingMedium,
                        ),
                ) {
                    Text(
                        text = stringResource(R.string.newsletters_header_title),
                        color = JalteVioTheme.colors.base.onBackground,
                        style = JalteVioTheme.typography.title,
                    )

                    VerticalSpacer(height = JalteVioTheme.dimensions.spacingMedium)

                    Text(
                        text = stringResource(R.string.newsletters_header_description),
                        color = JalteVioTheme.colors.base.onBackgroundVariant,
                        style = JalteVioTheme.typography.body,
                    )

                    VerticalSpacer(height = JalteVioTheme.dimensions.spacingMedium)

                    // Static info panel placed between the header copy and the footer copy.
                    NewsletterInfoCard()

                    VerticalSpacer(height = JalteVioTheme.dimensions.spacingMedium)

                    Text(
                        text = stringResource(R.string.newsletters_footer_title),
                        color = JalteVioTheme.colors.base.onBackground,
                        style = JalteVioTheme.typography.title,
                    )

                    VerticalSpacer(height = JalteVioTheme.dimensions.spacingMedium)

                    Text(
                        text = stringResource(R.string.newsletters_footer_description),
                        color = JalteVioTheme.colors.base.onBackgroundVariant,
                        style = JalteVioTheme.typography.body,
                    )

                    VerticalSpacer(height = JalteVioTheme.dimensions.spacingMedium)

                    // This flag picks between the two action rows. When it is false, no e-mail
                    // field is shown at all.
                    if (isLoggedIn) {
                        // An empty string here leaves the field blank, so its placeholder text
                        // shows instead.
                        EmailInputField(email = email)

                        VerticalSpacer(height = JalteVioTheme.dimensions.spacingMedium)

                        // Alignment.End follows layout direction, so this button sits at the right
                        // edge in left-to-right locales. The log-in button below has no alignment
                        // and stays at the start edge.
                        ReachPlcButton(
                            modifier = Modifier.align(Alignment.End),
                            onClick = {
                                if (isOptedIn) {
                                    viewModel.subscribeToNewsletter()
                                } else {
                                    onMyNewsletters()
                                }
                            },
                            colors = ButtonDefaults.buttonColors(
                                containerColor = JalteVioTheme.colors.button.container,
                                contentColor = JalteVioTheme.colors.button.content,
                            ),
                        ) {
                            Text(text = stringResource(R.string.newsletters_sign_up))
                        }
                    } else {
                        // The logged-out path only hands control to the caller through onLogin;
                        // the view model is not called.
                        ReachPlcButton(
                            onClick = onLogin,
                            colors = ButtonDefaults.buttonColors(
                                containerColor = JalteVioTheme.colors.button.container,
                                contentColor = JalteVioTheme.colors.button.content,
                            ),
                        ) {
                            Text(text = stringResource(R.string.newsletters_log_in))
                        }
                    }

                    VerticalSpacer(height = JalteVioTheme.dimensions.spacingMedium)

                    // fillMaxWidth is needed for the centring to show. Without it, the Text would
                    // shrink to its content and TextAlign.Center would have no room to act.
                    Text(
                        text = stringResource(R.string.newsletters_caption),
                        modifier = Modifier.fillMaxWidth(),
                        color = JalteVioTheme.colors.base.onBackgroundVariant,
                        textAlign = TextAlign.Center,
                        style = JalteVioTheme.typography.caption,
                    )
                }
            }
        }
    }
}

/**
 * Takes no parameters and reads no state. It draws the info string on a rounded surface tinted
 * with the info-card background, as wide as its parent.
 */
@Composable
private fun NewsletterInfoCard() {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(JalteVioTheme.dimensions.cornerRadius),
        color = JalteVioTheme.colors.infoCard.background,
    ) {
        // No colour is set here, so the text takes the content colour that the surrounding Surface
        // provides.
        Text(text = stringResource(R.string.newsletters_info))
    }
}

/**
 * Shows the given address in a disabled, read-only outlined field. Because onValueChange does
 * nothing, the displayed value changes only when the caller recomposes this field with a new
 * email.
 */
@Composable
private fun EmailInputField(email: String) {
    // Handles use the brand primary colour, and the selection highlight uses the same colour at 30
    // percent opacity, so selected text stays readable.
    val selectionColors = TextSelectionColors(
        handleColor = JalteVioTheme.colors.brand.primary,
        backgroundColor = JalteVioTheme.colors.brand.primary.copy(alpha = 0.3f),
    )

    // Providing the selection colours through this local limits them to the field inside this
    // block; other text on the screen keeps the theme defaults.
    CompositionLocalProvider(LocalTextSelectionColors provides selectionColors) {
        // Read-only display of the account's e-mail address
        OutlinedTextField(
            value = email,
            onValueChange = {},
            modifier = Modifier.fillMaxWidth(),
            enabled = false,
            readOnly = true,
            placeholder = {
                Text(text = stringResource(R.string.newsletters_email_placeholder))
            },
            isError = false,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            singleLine = true,
            shape = RoundedCornerShape(JalteVioTheme.dimensions.cornerRadius),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = JalteVioTheme.colors.base.onBackground,
                unfocusedTextColor = JalteVioTheme.colors.base.onBackground,
                focusedContainerColor = JalteVioTheme.colors.base.background,
                unfocusedContainerColor = JalteVioTheme.colors.base.background,
                cursorColor = JalteVioTheme.colors.brand.primary,
                errorCursorColor = JalteVioTheme.colors.brand.primary,
                focusedBorderColor = JalteVioTheme.colors.base.onBackgroundVariant,
                unfocusedBorderColor = JalteVioTheme.colors.base.onBackgroundVariant,
                focusedPlaceholderColor = JalteVioTheme.colors.brand.primary,
                unfocusedPlaceholderColor = JalteVioTheme.colors.brand.primary,
            ),
        )
    }
}
