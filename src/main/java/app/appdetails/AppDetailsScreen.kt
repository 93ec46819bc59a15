/*
 * Builds the app details page: a themed scaffold whose top bar calls the supplied back callback,
 * over a scrolling column with a version card and an other-apps card. AppDetailsScreen gets its
 * view model from Hilt and reads its state. It passes that state and two click callbacks down to
 * AppDetailsScreenContent. The content composables take only plain state and lambdas, so they can
 * be rendered without a view model.
 */
package app.appdetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.hilt.navigation.compose.hiltViewModel
import app.designsystem.components.BrandCard
import app.designsystem.components.FilledButton
import app.designsystem.components.filledTopAppBar
import com.jaltevio.myaccount.R.string as StringR
import app.resources.R.dimen as Dimens
import app.settings.settingCardWithAction
import app.store.openAppUpdate
import app.store.openOtherApps
import obvomex.HeadingDescription
import obvomex.HeadingText
import obvomex.SubHeadingText
import theme.AppTheme

/**
 * Opts into experimental Material 3 API; the default back callback does nothing, so the navigation
 * icon has no effect unless a caller passes one.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
internal fun AppDetailsScreen(
    onBackClick: () -> Unit = {  },
    viewModel: AppDetailsViewModel = hiltViewModel(),
) {
    AppTheme {
        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .semantics { isTraversalGroup = true },
            topBar = {
                filledTopAppBar(
                    title = stringResource(StringR.app_details),
                    onNavigationClick = onBackClick,
                )
            },
            containerColor = AppTheme.colors.background.primary,
        ) { contentPadding ->
            val defaultMargin = AppTheme.dimensions.spacing
            // Falls back to the default margin when the resource margin is not positive.
            val horizontalPadding =
                dimensionResource(Dimens.feature_content_margin)
                    .takeIf { it.value > 0f }
                    ?: defaultMargin
            // The context is read here during composition and captured by the click lambdas,
            // because a CompositionLocal cannot be read inside a plain callback.
            val context = LocalContext.current
            // Scaffold padding comes first so the body stays clear of the top bar; e.g. if the
            // margin resource resolves to 0dp, the horizontal inset uses the theme spacing, the
            // same as the vertical inset.
            AppDetailsScreenContent(
                modifier = Modifier
                    .padding(contentPadding)
                    .padding(horizontal = horizontalPadding, vertical = defaultMargin),
                state = viewModel.state,
                onOtherAppsClick = { openOtherApps(context) },
                onUpdateClick = { openAppUpdate(context) },
            )
        }
    }
}

/**
 * Stateless body that can be previewed or tested with a hand-built AppDetailsState; both callbacks
 * default to no-ops.
 */
@Composable
internal fun AppDetailsScreenContent(
    modifier: Modifier = Modifier,
    state: AppDetailsState,
    onOtherAppsClick: () -> Unit = {  },
    onUpdateClick: () -> Unit = {  },
) {
    // The caller's padding is applied before verticalScroll, so it sits outside the scrolling
    // area, and the cards stay reachable on short screens.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.spacing),
        horizontalAlignment = Alignment.Start,
    ) {
        AppDetailsItem(
            state = state,
            onUpdateClick = onUpdateClick,
        )
        OtherAppsItem(
            onClick = onOtherAppsClick,
        )
    }
}

/**
 * The modifier goes to the inner column rather than the BrandCard, so it shapes the layout inside
 * the card; the version string is shown exactly as given in state.
 */
@Composable
private fun AppDetailsItem(
    modifier: Modifier = Modifier,
    state: AppDetailsState,
    onUpdateClick: () -> Unit = {  },
) {
    BrandCard {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(AppTheme.dimensions.cardPadding),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.spacing),
            horizontalAlignment = Alignment.Start,
        ) {
            HeadingText(
                text = stringResource(StringR.app_version),
                color = contentColor,
            )
            SubHeadingText(
                text = state.version,
                color = contentColor,
            )
            HeadingDescription(
                text = stringResource(StringR.app_updates_description),
                color = contentColor,
            )
            // The full-width Box lets the button align to the end; without it, the column's Start
            // alignment would put the button on the left.
            Box(
                modifier = Modifier
                    .fillMaxWidth(),
            ) {
                FilledButton(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    onClick = onUpdateClick,
                ) {
                    Text(
                        text = stringResource(StringR.update),
                    )
                }
            }
        }
    }
}

/**
 * Hands fixed strings to the shared settings card; the modifier and click handler pass straight
 * through.
 */
@Composable
internal fun OtherAppsItem(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {  },
) {
    settingCardWithAction(
        modifier = modifier,
        title = stringResource(StringR.other_apps),
        description = stringResource(StringR.other_apps_description),
        actionText = stringResource(StringR.view_apps),
        action = onClick,
    )
}
