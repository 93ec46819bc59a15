/*
 * Builds a notification settings screen in Compose that mirrors several view-model flags in local
 * state and writes user changes back through the view model. The main composable reads four
 * remembered booleans from the view model once, then refreshes the two that depend on
 * hasPermission on every resume through a lifecycle observer. The private cards only render those
 * values and forward callbacks. Toggle handlers run view-model calls in a composition-scoped
 * coroutine and update local state around those calls. The sections card appears only while
 * isServiceEnabled returns true, and the settings card only while hasPermission returns false.
 */
package com.jaltevio.mynotifications.ui.mynotifications

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.designsystem.components.JalteVioCard
import app.designsystem.components.filledTopAppBar
import kotlinx.coroutines.launch
import app.feed.model.TopicNotificationSection
import resources.R
import theme.JalteVioTheme
import modifiers.screenContent

/**
 * The caller supplies notificationSections, and this screen writes to each section's
 * isSubscribed.value directly, so those objects are shared with whoever created them. The view
 * model defaults to the Hilt-provided instance for the current owner.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalMaterial3Api::class)
@Composable
fun MyNotificationsScreen(
    viewModel: MyNotificationsViewModel = hiltViewModel(),
    notificationSections: List<TopicNotificationSection>,
    onBackClick: () -> Unit = {},
    onSettingsClick: () -> Unit = {},
) {
    // Holds the negation of hasPermission(), so it is true exactly when permission is missing; it
    // decides whether the settings card at the bottom is shown. Because remember has no keys, each
    // initial value is computed only when this composable first enters composition.
    var osNotificationEnabled by remember { mutableStateOf(viewModel.hasPermission().not()) }
    var pushNotificationEnabled by remember { mutableStateOf(viewModel.isSubscribed()) }
    // Derived as "permission held and subscribed": with permission granted and isSubscribed true,
    // osNotificationEnabled is false, so this starts true; if either is missing it starts false
    // and the section checkboxes are disabled.
    var nativeNotificationEnabled by remember { mutableStateOf(osNotificationEnabled.not() && pushNotificationEnabled) }
    var notificationsEnabled by remember { mutableStateOf(viewModel.isUserOptedIn()) }
    val coroutineScope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current

    // Refresh on resume
    DisposableEffect(lifecycleOwner) {
        // The observer recomputes the two permission-dependent flags, so the screen catches a
        // permission change made in system settings. pushNotificationEnabled is not re-read here;
        // its current local value is reused.
        val observer = object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                osNotificationEnabled = viewModel.hasPermission().not()
                nativeNotificationEnabled = osNotificationEnabled.not() && pushNotificationEnabled
            }
        }
        // A lifecycle that is already resumed delivers onResume to a newly added observer, so
        // these flags are refreshed right after registration too.
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer when the effect leaves or lifecycleOwner changes stops old
        // observers from piling up and writing into state from a previous composition.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // The theme wraps the whole screen, so JalteVioTheme values read inside the Scaffold come from
    // this theme.
    JalteVioTheme {
        // testTagsAsResourceId exposes Compose test tags as resource ids, so UI automation tools
        // can find elements on this screen.
        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .semantics { testTagsAsResourceId = true },
            topBar = {
                filledTopAppBar(
                    title = stringResource(R.string.my_notifications_title),
                    onNavigationClick = onBackClick,
                )
            },
            containerColor = JalteVioTheme.colors.background.primary,
            contentWindowInsets = WindowInsets.safeDrawing,
        ) { innerPaddings ->
            Column(
                modifier = Modifier
                    .padding(innerPaddings)
                    .screenContent()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(JalteVioTheme.dimens.small),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The switch is bound to local state rather than to the view model, so it moves
                // only when the handler below assigns a new value.
                InAppNotificationsSwitchCard(enabled = pushNotificationEnabled) {
                    coroutineScope.launch {
                        // The switch stays on only if the user turned it on and permission is
                        // held. Turning it on without permission leaves the switch off, yet
                        // setNotificationsEnabled(true) is still sent.
                        pushNotificationEnabled = it && viewModel.hasPermission()
                        viewModel.setNotificationsEnabled(it)
                        // This is read only after setNotificationsEnabled returns, so it sees
                        // whatever that call changed and updates whether the section checkboxes
                        // are enabled.
                        nativeNotificationEnabled = viewModel.isNativePushEnabled()
                    }
                }

                // Local state flips at once, before setOptIn runs in the coroutine, so the switch
                // responds immediately whatever setOptIn later does.
                CommentNotificationsCard(checked = notificationsEnabled) {
                    notificationsEnabled = it
                    coroutineScope.launch {
                        viewModel.setOptIn(it)
                    }
                }

                // isServiceEnabled is called on each recomposition of this column; when it returns
                // false, the sections card is left out entirely.
                if (viewModel.isServiceEnabled()) {
                    PushSectionsCard(
                        sections = notificationSections,
                        enabled = nativeNotificationEnabled,
                        onToggle = { section, isEnabled ->
                            if (viewModel.isNativePushEnabled()) {
                                // The checkbox reads this same value, so when native push is off
                                // the visible check state does not change. toggleSection is still
                                // called either way.
                                section.isSubscribed.value = isEnabled
                            }
                            viewModel.toggleSection(section)
                        },
                    )
                }
                // Shown while permission is missing, and removed after a resume once hasPermission
                // returns true.
                if (osNotificationEnabled) {
                    OsNotificationsCard(
                        onClick = onSettingsClick,
                    )
                }
            }
        }
    }
}

@Composable
private fun OsNotificationsCard(onClick: () -> Unit) {
    // The card shows a title, a description and a button aligned to the end that runs onClick,
    // which the screen wires to onSettingsClick.
    JalteVioCard(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(JalteVioTheme.dimens.medium),
            verticalArrangement = Arrangement.spacedBy(JalteVioTheme.dimens.small),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text =
                stringResource(
                    R.string.no_notifications_label,
                ),
                modifier = Modifier.align(Alignment.Start),
                color = JalteVioTheme.colors.text.primary,
                style = JalteVioTheme.typography.title,
            )
            Text(
                text =
                stringResource(
                    id =
                    R.string.no_notifications_description,
                ),
                color = JalteVioTheme.colors.text.secondary,
                style = JalteVioTheme.typography.body,
            )
            Button(
                onClick = { onClick() },
                modifier = Modifier.align(Alignment.End),
                colors = ButtonDefaults.buttonColors(
                    containerColor = JalteVioTheme.colors.button.background,
                    contentColor = JalteVioTheme.colors.button.content,
                ),
            ) {
                Text(
                    text =
                    stringResource(
                        R.string.no_notifications_button_text,
                    ),
                )
            }
        }
    }
}

/**
 * Lists one checkbox row per section. Each checkbox shows section.isSubscribed.value and hands the
 * section and the requested value to onToggle, which defaults to doing nothing. With an empty
 * list, only the headings and the general label card remain.
 */
@Composable
private fun PushSectionsCard(
    sections: List<TopicNotificationSection>,
    enabled: Boolean,
    onToggle: (TopicNotificationSection, Boolean) -> Unit = { _, _ -> },
) {
    JalteVioCard(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(JalteVioTheme.dimens.medium)) {
            Text(
                text =
                stringResource(
                    R.string.my_notifications_label,
                ),
                modifier = Modifier.align(Alignment.Start),
                color = JalteVioTheme.colors.text.primary,
                style = JalteVioTheme.typography.title,
            )
            Spacer(modifier = Modifier.height(JalteVioTheme.dimens.small))
            Text(
                text =
                stringResource(
                    R.string.my_notifications_description,
                ),
                modifier = Modifier.align(Alignment.Start),
                color = JalteVioTheme.colors.text.secondary,
                style = JalteVioTheme.typography.body,
            )
            Spacer(
                modifier = Modifier.height(JalteVioTheme.dimens.small),
            )
            // This label card always comes before the per-section rows.
            GeneralNewsSwitch()
            sections.forEach { section ->
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // When enabled is false, the checkbox ignores taps and draws in the disabled
                    // color whether checked or not.
                    Checkbox(
                        checked = section.isSubscribed.value,
                        onCheckedChange = { onToggle(section, it) },
                        enabled = enabled,
                        colors = CheckboxDefaults.colors(
                            checkedColor = JalteVioTheme.colors.controls.accent,
                            checkmarkColor = JalteVioTheme.colors.controls.foreground,
                            disabledCheckedColor = JalteVioTheme.colors.controls.disabled,
                            disabledUncheckedColor = JalteVioTheme.colors.controls.disabled,
                        ),
                    )
                    Text(
                        text = section.name,
                        color = if (enabled) {
                            JalteVioTheme.colors.controls.label
                        } else {
                            JalteVioTheme.colors.controls.disabled
                        },
                        style = JalteVioTheme.typography.body,
                    )
                }
            }
        }
    }
}

@Composable
private fun CommentNotificationsCard(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit = {},
) {
    // The switch is stateless: it shows checked and reports taps through onCheckedChange, which
    // defaults to doing nothing.
    JalteVioCard(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(JalteVioTheme.dimens.medium),
            verticalArrangement = Arrangement.spacedBy(JalteVioTheme.dimens.small),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text =
                stringResource(
                    R.string.in_app_comments_label,
                ),
                modifier = Modifier.align(Alignment.Start),
                color = JalteVioTheme.colors.text.primary,
                style = JalteVioTheme.typography.title,
            )
            Text(
                text =
                stringResource(
                    R.string.in_app_comments_description,
                ),
                color = JalteVioTheme.colors.text.secondary,
                style = JalteVioTheme.typography.body,
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the text all the width the switch does not use, which keeps the
                // switch at the row's end.
                Text(
                    text =
                    stringResource(
                        R.string.in_app_notifications_description,
                    ),
                    modifier = Modifier.weight(1f),
                    color = JalteVioTheme.colors.text.secondary,
                    style = JalteVioTheme.typography.body,
                )
                Switch(
                    checked = checked,
                    onCheckedChange = onCheckedChange,
                    colors = switchColors(),
                )
            }
        }
    }
}

@Composable
private fun GeneralNewsSwitch() {
    // This card shows only a text label and takes no callback.
    JalteVioCard {
        Text(
            text =
            stringResource(
                id =
                R.string.in_app_notifications_label,
            ),
        )
    }
}

/**
 * Same layout as the comment card: a title, then a text and switch row. The switch shows enabled
 * and reports taps without changing any state itself.
 */
@Composable
private fun InAppNotificationsSwitchCard(
    enabled: Boolean,
    onCheckedChange: (Boolean) -> Unit = {},
) {
    JalteVioCard(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Column(
            modifier = Modifier.padding(JalteVioTheme.dimens.medium),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text =
                stringResource(
                    id =
                    R.string.in_app_notifications_label,
                ),
                modifier = Modifier.align(Alignment.Start),
                color = JalteVioTheme.colors.text.primary,
                style = JalteVioTheme.typography.title,
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text =
                    stringResource(
                        id =
                        R.string.in_app_notifications_description,
                    ),
                    modifier = Modifier.weight(1f),
                    color = JalteVioTheme.colors.text.secondary,
                    style = JalteVioTheme.typography.body,
                )
                Switch(
                    checked = enabled,
                    onCheckedChange = onCheckedChange,
                    colors = switchColors(),
                )
            }
        }
    }
}

/**
 * Checked and unchecked states swap the accent and foreground colors between thumb and track,
 * while the border uses accent in both states. It must be called from composition because it reads
 * theme values.
 */
@Composable
private inline fun switchColors() = SwitchDefaults.colors(
    checkedThumbColor = JalteVioTheme.colors.controls.foreground,
    checkedTrackColor = JalteVioTheme.colors.controls.accent,
    checkedBorderColor = JalteVioTheme.colors.controls.accent,
    uncheckedThumbColor = JalteVioTheme.colors.controls.accent,
    uncheckedTrackColor = JalteVioTheme.colors.controls.foreground,
    uncheckedBorderColor = JalteVioTheme.colors.controls.accent,
)
