/*
 * Renders the app theme settings screen. The screen collects UI state from a Hilt-provided view
 * model and passes plain values and view-model method references into a stateless content
 * composable. That content shows one switch card per theme, plus an optional snow-effect card. The
 * theme cards behave like a single choice: only the card matching the current theme shows a
 * checked switch. The snowfall modifier sits on the whole Scaffold, so the effect covers the
 * entire screen.
 */
package app.theme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.designsystem.components.AppCard
import app.designsystem.components.CardScope as AppCardScope
import app.designsystem.components.JalteVioSwitch as AppSwitch
import app.designsystem.components.filledTopAppBar

import theme.JalteVioTheme as AppDesignTheme
import theme.AppTheme as DesignTokens

import app.snowfall.snowfall

import myaccount.R

import appearance.AppTheme

import text.CardBodyText
import text.CardTitleText

/**
 * The state is collected with collectAsStateWithLifecycle, which stops collecting while the
 * lifecycle is below STARTED. The screen recomposes whenever theme or snowfall state changes.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalMaterial3Api::class)
@Composable
fun appThemeScreen(
    onNavigateBack: () -> Unit,
    viewModel: AppThemeViewModel = hiltViewModel(),
) {
    AppDesignTheme {
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        // Setting testTagsAsResourceId exposes test tags as resource ids, so UI automation tools
        // can find these nodes.
        Scaffold(
            modifier =
                Modifier
                    .fillMaxSize()
                    .semantics { testTagsAsResourceId = true }
                    .then(
                        // The snow effect is drawn only when it is offered and switched on
                        if (uiState.showSnowfall && uiState.snowfallEnabled) Modifier.snowfall() else Modifier,
                    ),
            topBar = {
                filledTopAppBar(
                    title = stringResource(R.string.app_theme),
                    onNavigationClick = onNavigateBack,
                )
            },
            containerColor = DesignTokens.colors.surface.container,
        ) { padding ->
            appThemeScreenContent(
                modifier = Modifier.padding(padding),
                theme = uiState.theme,
                onThemeSelected = viewModel::toggleTheme,
                showSnowfall = uiState.showSnowfall,
                snowfallEnabled = uiState.snowfallEnabled,
                onSnowfallToggled = viewModel::toggleSnowfall,
            )
        }
    }
}

/**
 * This composable is stateless: every value comes from its parameters, and the callbacks default
 * to no-ops. It can therefore be called with state values alone.
 */
@Composable
internal fun appThemeScreenContent(
    modifier: Modifier = Modifier,
    theme: AppTheme,
    onThemeSelected: (theme: AppTheme) -> Unit = {},
    showSnowfall: Boolean,
    snowfallEnabled: Boolean,
    onSnowfallToggled: (Boolean) -> Unit = {},
) {
    // Vertical scrolling keeps every card reachable when the list is taller than the screen.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(DesignTokens.sizes.spacing),
    ) {
        // The theme lambdas ignore the switch's new Boolean value and always report their own
        // theme. For example, with the theme set to Light, only the Light switch is checked.
        // Tapping Dark calls onThemeSelected(Dark), and tapping the checked Light switch calls
        // onThemeSelected(Light) again.
        appThemeOption(
            modifier = Modifier.fillMaxWidth(),
            title = stringResource(R.string.respond_to_system),
            description = stringResource(R.string.respond_to_system_description),
            selected = theme == AppTheme.SystemDefault,
            onSelected = { onThemeSelected(AppTheme.SystemDefault) },
        )
        appThemeOption(
            modifier = Modifier.fillMaxWidth(),
            title = stringResource(R.string.light_mode),
            description = stringResource(R.string.light_mode_description),
            selected = theme == AppTheme.Light,
            onSelected = { onThemeSelected(AppTheme.Light) },
        )
        appThemeOption(
            modifier = Modifier.fillMaxWidth(),
            title = stringResource(R.string.dark_mode),
            description = stringResource(R.string.dark_mode_description),
            selected = theme == AppTheme.Dark,
            onSelected = { onThemeSelected(AppTheme.Dark) },
        )
        // The snow card appears only when showSnowfall is true. Unlike the theme cards, its switch
        // passes the new checked value straight to onSnowfallToggled.
        if (showSnowfall) {
            appThemeOptionWithContent(
                modifier = Modifier.fillMaxWidth(),
                content = { SwedenFlagSwitch(modifier = Modifier.size(width = 96.dp, height = 64.dp)) },
                description = stringResource(R.string.snow_effect_description),
                selected = snowfallEnabled,
                onSelected = onSnowfallToggled,
            )
        }
    }
}

/**
 * The given modifier is applied to the inner Column, not to the AppCard itself. Giving the title
 * weight(1f) lets it take the remaining row width, which pushes the switch to the end.
 */
@Composable
private fun appThemeOption(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    selected: Boolean,
    onSelected: (Boolean) -> Unit,
) {
    AppCard {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(DesignTokens.sizes.contentPadding),
            verticalArrangement = Arrangement.spacedBy(DesignTokens.sizes.spacing),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CardTitleText(
                    modifier = Modifier.weight(1f),
                    text = title,
                    color = contentColor,
                )
                AppSwitch(checked = selected, onCheckedChange = onSelected)
            }
            CardBodyText(text = description, color = contentColor)
        }
    }
}

/**
 * This uses the same card layout as appThemeOption, but caller-supplied content replaces the title
 * text. The Box with weight(1f) gives that content the leftover width beside the switch.
 */
@Composable
private fun appThemeOptionWithContent(
    modifier: Modifier = Modifier,
    content: @Composable AppCardScope.() -> Unit,
    description: String,
    selected: Boolean,
    onSelected: (Boolean) -> Unit,
) {
    AppCard {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(DesignTokens.sizes.contentPadding),
            verticalArrangement = Arrangement.spacedBy(DesignTokens.sizes.spacing),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier.weight(1f),
                ) {
                    // Calling content needs an AppCardScope receiver, which the enclosing AppCard
                    // block supplies.
                    content()
                }
                AppSwitch(checked = selected, onCheckedChange = onSelected)
            }
            CardBodyText(text = description, color = contentColor)
        }
    }
}
