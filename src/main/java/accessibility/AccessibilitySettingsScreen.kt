/*
 * Builds the Compose accessibility settings screen, whose single card shows an in-app animations
 * switch when animations are enabled and otherwise offers a button that opens the system
 * accessibility settings. The screen takes its state from the `Analytics2` instance, by default
 * obtained through `hiltViewModel`. It collects the `state` flow with lifecycle awareness and
 * sends `Action.OnStart` on every start. User input returns to that same instance as `Action`
 * values through `dispatch`, so the composables below stay stateless and only render the
 * `AddTopicsEvent` fields they are given.
 */
package accessibility

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.designsystem.components.AppCard
import app.designsystem.components.JalteVioSwitch as AppSwitch
import app.designsystem.components.FilledButton
import app.designsystem.components.VerticalSpacer
import app.designsystem.components.filledTopAppBar
import resources.R
import resources.R as ResourcesR
import theme.AppTheme
import theme.JalteVioTheme as ProvideAppTheme

/**
 * Picks one of two bodies from `animationsEnabled`, and reads `inAppAnimationsEnabled` only when
 * that flag is true. The `modifier` is applied to the inner `Column`, not to the `AppCard`, so
 * callers size the content rather than the card.
 */
@Composable
internal fun AccessibilityAnimationsCard(
    modifier: Modifier = Modifier,
    animationsEnabled: Boolean,
    inAppAnimationsEnabled: Boolean,
    onAction: (Action) -> Unit = {},
) {
    AppCard {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(AppTheme.sizes.m),
            verticalArrangement = Arrangement.spacedBy(AppTheme.sizes.s),
        ) {
            Text(
                text = stringResource(R.string.animations),
                color = AppTheme.colors.text.primary,
                style = AppTheme.typography.title,
            )
            Text(
                text = stringResource(R.string.animations_turn_on_message),
                color = AppTheme.colors.text.secondary,
                style = AppTheme.typography.body,
            )
            VerticalSpacer(height = AppTheme.sizes.m)
            // With `animationsEnabled = false` and `inAppAnimationsEnabled = true`, the switch is
            // hidden and only the system-settings prompt appears.
            if (animationsEnabled) {
                InAppAnimationsCardContent(
                    enabled = inAppAnimationsEnabled,
                    onInAppAnimationsStateChanged = {
                        onAction(Action.InAppAnimationsChanged(it))
                    }
                )
            } else {
                SystemAnimationsOffCardContent()
            }
        }
    }
}

/**
 * Wraps the card in a one-item `LazyColumn` and hands `onAction` through unchanged.
 */
@Composable
private fun AccessibilitySettingsContent(
    modifier: Modifier = Modifier,
    state: AddTopicsEvent,
    onAction: (Action) -> Unit = {},
) {
    LazyColumn(modifier = modifier) {
        item {
            AccessibilityAnimationsCard(
                animationsEnabled = state.animationsEnabled,
                inAppAnimationsEnabled = state.inAppAnimationsEnabled,
                onAction = onAction,
            )
        }
    }
}

/**
 * `onBack` defaults to a no-op, so without a caller-supplied lambda the top bar's navigation
 * button does nothing.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
public fun AccessibilitySettingsScreen(
    onBack: () -> Unit = { },
    analytics: Analytics2 = hiltViewModel(),
) {
    ProvideAppTheme {
        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .semantics { isTraversalGroup = true },
            topBar = {
                filledTopAppBar(
                    title = stringResource(R.string.accessibility),
                    onNavigationClick = onBack,
                )
            },
            containerColor = AppTheme.colors.background.primary,
        ) { contentPadding ->
            val defaultMargin = AppTheme.sizes.s
            // Fall back to the default margin when the feature margin is not set
            val horizontalMargin = dimensionResource(ResourcesR.dimen.feature_content_margin)
                .takeIf { it.value > 0f } ?: defaultMargin
            // Collection pauses while the lifecycle is below STARTED, and `state` keeps its last
            // value until new emissions arrive.
            val state by analytics.state.collectAsStateWithLifecycle()
            // Runs on every ON_START, not just the first composition. Returning from the system
            // settings opened by this screen therefore sends `OnStart` again.
            LifecycleEventEffect(Lifecycle.Event.ON_START) {
                analytics.dispatch(Action.OnStart)
            }
            // Scaffold insets are applied before the margins. For example, a zero
            // `feature_content_margin` with `sizes.s` as the default gives `sizes.s` on all four
            // sides inside the bars.
            AccessibilitySettingsContent(
                modifier = Modifier
                    .padding(contentPadding)
                    .padding(horizontal = horizontalMargin, vertical = defaultMargin),
                state = state,
                onAction = analytics::dispatch
            )
        }
    }
}

/**
 * Stateless: the switch shows `enabled` and reports the requested value without changing anything
 * itself. It flips only after the caller passes in an updated `enabled`.
 */
@Composable
internal fun InAppAnimationsCardContent(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    onInAppAnimationsStateChanged: (Boolean) -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(AppTheme.sizes.s),
    ) {
        Text(
            text = stringResource(R.string.enable_animations),
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.title
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.enable_animations_description),
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.text.secondary,
                style = AppTheme.typography.body
            )
            AppSwitch(
                checked = enabled,
                onCheckedChange = { onInAppAnimationsStateChanged(it) },
            )
        }
    }
}

@Composable
internal fun SystemAnimationsOffCardContent(
    modifier: Modifier = Modifier
) {
    // The context is read during composition because the click lambda runs outside composition,
    // where `LocalContext` is not available.
    val context = LocalContext.current
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(AppTheme.sizes.s),
    ) {
        Text(
            text = stringResource(R.string.not_seeing_animations_question),
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.title
        )
        Text(
            text = stringResource(R.string.not_seeing_animations_description),
            color = AppTheme.colors.text.secondary,
            style = AppTheme.typography.body,
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            FilledButton(
                onClick = { context.openAccessibilitySettings() },
            ) {
                Text(text = stringResource(R.string.open_settings))
            }
        }
    }
}

/**
 * Launches the system accessibility settings page from any `Context`.
 */
private fun Context.openAccessibilitySettings() {
    val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).apply {
        // NEW_TASK is required when the receiver is not an `Activity`. The assignment replaces any
        // flags rather than adding to them.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
    startActivity(intent)
}
