/*
 * Builds the account settings screen. SettingsScreen sets up the theme, a snackbar host shared
 * through localBackdrop, a collapsing top bar and a Scaffold, then passes its view model down to
 * SettingsScreenContent. That function collects the UI state and the subscription restore state,
 * hands the restore state to SubscriptionRestoreResultComplete, and picks a one-column list or a
 * two-column staggered grid depending on isPhone(). Both layouts show the same cards in the same
 * order and send every SettingsIntent back to viewModel.onIntent. Snackbars carrying
 * SubscriptionRestoreResultSnackbarVisuals get a custom snackbar whose buttons are turned into
 * intents.
 */
package com.jaltevio.myaccount.ui.myaccount

import account.compose.AccountContent
import account.compose.GeneralContent
import account.compose.PremiumContent
import account.compose.SettingsContent
import account.compose.SubscriptionRestoreResultComplete
import account.compose.SubscriptionRestoreResultSnackbar
import account.compose.SubscriptionRestoreResultSnackbarVisuals
import account.compose.RestoreAction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jaltevio.domain.util.SubscriptionTrigger
import ui.utils.isPhone
import ui.modifiers.listContentModifier
import theme.JalteVioTheme
import app.comments.localBackdrop
import app.designsystem.components.JalteVioFilledTopAppBarDefaults
import app.designsystem.components.filledTopAppBar
import app.consent3.StringRes

/**
 * Connects the view model to the layouts. Both layouts get the same state, restore state and
 * intent callback, so a change to either layout's item list should be mirrored in the other.
 */
@Composable
internal fun SettingsScreenContent(
    modifier: Modifier = Modifier,
    viewModel: MyAccountViewModel = hiltViewModel<MyAccountViewModel>(),
) {
    // The state is collected with lifecycle awareness, so collection pauses while the lifecycle is
    // below its active state and the last value stays in place.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The restore status is a flow nested inside uiState.premium, not a plain field. Until that
    // flow emits, restoreState reads RestoreState.Idle.
    val restoreState by uiState.premium.subscriptionRestoresState.collectAsStateWithLifecycle(initialValue = RestoreState.Idle)

    // This call sits before the layout branch, so it receives the restore state and login flag
    // whichever layout is chosen.
    SubscriptionRestoreResultComplete(restoreState = restoreState, isSignedIn = uiState.isLoggedIn)

    // The result of isPhone() alone decides the layout: true gives the single LazyColumn, false
    // gives the two-column grid.
    when (isPhone()) {
        true ->
            OneColumnSettingContent(
                modifier = modifier,
                state = uiState,
                restoreState = restoreState,
                action = { viewModel.onIntent(it) },
            )
        false ->
            TwoColumnsSettingContent(
                modifier = modifier,
                state = uiState,
                restoreState = restoreState,
                action = { viewModel.onIntent(it) },
            )
    }
}

/**
 * Lays the settings cards out as one vertical list, with the theme's spacing between consecutive
 * items.
 */
@Composable
fun OneColumnSettingContent(
    modifier: Modifier,
    state: SettingsUiState,
    restoreState: RestoreState,
    action: (SettingsIntent) -> Unit,
) {
    // The test tag "settings_list" is shared with the grid layout, so UI tests find the list by
    // the same tag in either layout.
    LazyColumn(
        modifier = modifier.testTag("settings_list").listContentModifier(),
        verticalArrangement = Arrangement.spacedBy(JalteVioTheme.sizes.spacing),
    ) {
        // The premium card is added only when subscriptions are enabled. When they are not, the
        // list starts with the account card and has three items instead of four.
        if (state.premium.isSubscriptionsEnabled) {
            item {
                PremiumContent(
                    subscriptionState = state.premium,
                    loggedIn = state.isLoggedIn,
                    restoreState = restoreState,
                    onAction = action,
                )
            }
        }
        // The account card gets the login and user state, plus flags for comments, GDPR and
        // newsletters. Its actions go through the same callback as every other card.
        item {
            AccountContent(
                accountUserState = state.userState,
                showComments = state.isCommentingEnabled,
                isGdpr = state.gdprApplies,
                showNewsletters = state.hasNewsletters,
                onAction = action,
            )
        }
        // The app-icon option is shown only when state.isPianoApp is true.
        item {
            SettingsContent(onSectionChange = action, showAppIcon = state.isPianoApp)
        }
        // This card is always last in the list.
        item {
            GeneralContent(onEvent = action)
        }
    }
}

@Composable
fun TwoColumnsSettingContent(
    modifier: Modifier,
    state: SettingsUiState,
    restoreState: RestoreState,
    action: (SettingsIntent) -> Unit,
) {
    // Two fixed staggered columns let cards of different heights pack without row alignment. With
    // premium enabled, four cards fill the two columns; without it, three remain.
    LazyVerticalStaggeredGrid(
        modifier = modifier.testTag("settings_list").fillMaxWidth(),
        columns = StaggeredGridCells.Fixed(2),
        contentPadding = PaddingValues(JalteVioTheme.sizes.padding),
        verticalItemSpacing = JalteVioTheme.sizes.spacing,
        horizontalArrangement = Arrangement.spacedBy(JalteVioTheme.sizes.padding),
    ) {
        if (state.premium.isSubscriptionsEnabled) {
            item {
                PremiumContent(
                    subscriptionState = state.premium,
                    loggedIn = state.isLoggedIn,
                    restoreState = restoreState,
                    onAction = action,
                )
            }
        }
        item {
            AccountContent(
                accountUserState = state.userState,
                showComments = state.isCommentingEnabled,
                isGdpr = state.gdprApplies,
                showNewsletters = state.hasNewsletters,
                onAction = action,
            )
        }
        item {
            SettingsContent(onSectionChange = action, showAppIcon = state.isPianoApp)
        }
        item {
            GeneralContent(onEvent = action)
        }
    }
}

/**
 * Root of the screen. It owns the snackbar host and the top-bar scroll behaviour and hands the
 * view model down so the content and the snackbar actions talk to the same instance.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(viewModel: MyAccountViewModel = hiltViewModel<MyAccountViewModel>()) {
    JalteVioTheme {
        // remember keeps a single host across recompositions; a new host on each recomposition
        // would drop any snackbar that is showing.
        val snackbarHostState = remember { SnackbarHostState() }
        // Providing the host through localBackdrop lets nested composables post snackbars into
        // this Scaffold's host without it being passed as a parameter.
        CompositionLocalProvider(localBackdrop provides snackbarHostState) {
            // exitUntilCollapsed hides the bar as content scrolls up. The bar comes back only when
            // the content is scrolled back to its top. The Scaffold's nestedScroll modifier is
            // what feeds the list's scroll events into this behaviour.
            val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior(rememberTopAppBarState())
            Scaffold(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .semantics { isTraversalGroup = true }
                        .nestedScroll(scrollBehavior.nestedScrollConnection),
                topBar = {
                    filledTopAppBar(
                        title = stringResource(StringRes.myaccount_toolbar_title),
                        scrollBehavior = scrollBehavior,
                    )
                },
                snackbarHost = {
                    SnackbarHost(hostState = snackbarHostState) { snackbarData ->
                        when (snackbarData.visuals) {
                            is SubscriptionRestoreResultSnackbarVisuals -> {
                                // Restore-result snackbars get a custom layout whose action is
                                // mapped to an intent. The snackbar is then dismissed, so it
                                // closes right after the view model is told.
                                SubscriptionRestoreResultSnackbar(
                                    snackbarData = snackbarData,
                                    onAction = { action ->
                                        val intent =
                                            when (action) {
                                                // For example, a SignInOrRegister action becomes
                                                // OpenRegistrationLogin, while Subscribe opens the
                                                // subscription flow tagged with
                                                // SubscriptionTrigger.SETTINGS.
                                                RestoreAction.SignInOrRegister -> SettingsIntent.OpenRegistrationLogin
                                                RestoreAction.Subscribe ->
                                                    SettingsIntent.OpenSubscription(SubscriptionTrigger.SETTINGS)
                                            }
                                        viewModel.onIntent(intent)
                                        snackbarData.dismiss()
                                    },
                                )
                            }
                            else -> Snackbar(snackbarData)
                        }
                    }
                },
                // Insets are applied to the content manually, without the bottom one
                contentWindowInsets = WindowInsets(0, 0, 0, 0),
                containerColor = JalteVioTheme.colors.background.primary,
            ) { innerPadding ->
                SettingsScreenContent(
                    modifier = Modifier.padding(
                        start = innerPadding.calculateStartPadding(LocalLayoutDirection.current),
                        top = innerPadding.calculateTopPadding(),
                        end = innerPadding.calculateEndPadding(LocalLayoutDirection.current),
                        bottom = 0.dp,
                    ),
                    viewModel = viewModel,
                )
            }
        }
    }
}
