/*
 * Shows a picker for the app icon, where only the first icon is usable without a subscription.
 * AppIconScreen reads the subscription flag and the current icon key from the view model, works
 * out the starting selection, and owns the selected index and the dialog flag.
 * AppIconScreenContent and AppIconRow hold no state of their own; they draw one row per icon and
 * report taps back up through callbacks. A subscriber's tap on a row moves the selection, passes
 * the icon's key to setAppIcon and may open a one-button dialog, while a tap on a locked row calls
 * openSubscriptionForm.
 */
package com.jaltevio.myaccount.ui.appicon

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.designsystem.components.AppCard
import app.designsystem.components.filledTopAppBar
import app.designsystem.components.HorizontalSpacer
import app.designsystem.components.SingleActionDialog
import app.designsystem.components.VerticalSpacer
import app.resources.Drawables
import app.feed.model.AppIcon
import modifiers.screenContent
import resources.StringResources
import theme.AppTheme

/**
 * Entry composable for the screen. The view model is resolved through Hilt by default, and
 * iconsList is the only required input; row order matters because index 0 is treated as the
 * default icon.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalMaterial3Api::class)
@Composable
fun AppIconScreen(
    viewModel: AppIconViewModel = hiltViewModel(),
    iconsList: List<AppIcon>,
    onBack: () -> Unit = {},
) {
    val subscribed = viewModel.isSubscribed()
    val currentIconKey = viewModel.getAppIconKey()
    var showDialog by remember { mutableStateOf(false) }
    // For a subscriber the start index is where the stored key appears in iconsList. With keys [a,
    // b, c] and stored key c this gives 2; an unknown key makes indexOfFirst return -1, which is
    // raised to 0. A non-subscriber always starts at 0.
    val initialIndex = remember(iconsList, currentIconKey, subscribed) {
        if (subscribed) {
            iconsList.indexOfFirst { it.key == currentIconKey }.coerceAtLeast(0)
        } else {
            0
        }
    }
    // This remember has no keys, so initialIndex only seeds the value on the first composition.
    // Later changes to the list, key or subscription do not move the selection, except for the
    // reset below.
    var selectedIndex by remember { mutableStateOf(initialIndex) }
    // Runs on the first composition and each time subscribed changes. When the subscription is
    // gone it puts the selection back on index 0, so a now-locked row is not left showing as
    // selected.
    LaunchedEffect(subscribed) {
        if (!subscribed) {
            selectedIndex = 0
        }
    }

    AppTheme {
        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .semantics { testTagsAsResourceId = true },
            topBar = {
                filledTopAppBar(
                    title = stringResource(StringResources.app_icon),
                    onNavigationClick = onBack,
                )
            },
            containerColor = AppTheme.colors.background.primary,
        ) { padding ->
            AppIconScreenContent(
                modifier = Modifier
                    .padding(padding)
                    .screenContent(),
                icons = iconsList,
                isSubscribed = subscribed,
                selectedIndex = selectedIndex,
                onSelectionChanged = { updatedValue ->
                    if (updatedValue != selectedIndex) {
                        // Tapping the row that is already selected is ignored here, so the dialog
                        // only opens when the selection really changes. onIconClick still fires
                        // for that tap.
                        selectedIndex = updatedValue
                        showDialog = true
                    }
                },
                onIconClick = { viewModel.setAppIcon(it.key) },
                onUpgradeClick = { viewModel.openSubscriptionForm() },
            )

            // The dialog's only action clears showDialog, which removes it on the next
            // recomposition.
            if (showDialog) {
                SingleActionDialog(
                    StringResources.app_icons_dialog_title,
                    StringResources.app_icons_dialog_message,
                    StringResources.app_icons_dialog_button_text,
                    { showDialog = false },
                )
            }
        }
    }
}

/**
 * Holds no state of its own and only reflects selectedIndex and isSubscribed. The whole card body
 * scrolls vertically, so a long icon list stays reachable inside the card.
 */
@Composable
fun AppIconScreenContent(
    modifier: Modifier = Modifier,
    icons: List<AppIcon>,
    isSubscribed: Boolean,
    selectedIndex: Int,
    onSelectionChanged: (Int) -> Unit,
    onIconClick: (AppIcon) -> Unit = {},
    onUpgradeClick: () -> Unit = {},
) {
    AppCard(modifier = modifier.fillMaxWidth()) {
        Column(
            Modifier
                .padding(vertical = AppTheme.dimens.small, horizontal = AppTheme.dimens.medium)
                .verticalScroll(rememberScrollState()),
        ) {

            Text(
                text = stringResource(StringResources.app_icons_screen_title),
                modifier = Modifier.padding(horizontal = AppTheme.dimens.medium),
                color = AppTheme.colors.content.primary,
                style = AppTheme.typography.headlineSmall,
            )
            VerticalSpacer(height = AppTheme.dimens.medium)
            Text(
                text = stringResource(StringResources.app_icons_screen_description),
                modifier = Modifier.padding(horizontal = AppTheme.dimens.medium),
                color = AppTheme.colors.content.primary,
                style = AppTheme.typography.bodyMedium,
            )
            VerticalSpacer(height = AppTheme.dimens.small)
            Text(
                text = stringResource(StringResources.app_icons_screen_footer),
                modifier = Modifier.padding(horizontal = AppTheme.dimens.medium),
                color = AppTheme.colors.content.primary,
                style = AppTheme.typography.bodySmall,
            )
            VerticalSpacer(height = AppTheme.dimens.small)

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.small),
            ) {
                // Each row is judged by its position. For example, a non-subscriber with three
                // icons gets index 0 unlocked and indexes 1 and 2 locked, and no row is marked
                // selected unless selectedIndex matches.
                icons.forEachIndexed { index, icon ->
                    val selected = (selectedIndex == index)
                    // Without a subscription only the first (default) icon is available
                    val locked = !isSubscribed && (index != 0)

                    // The row's click runs onSelectionChanged before onIconClick, so the screen's
                    // selection and dialog state are updated before the view model is told the new
                    // key.
                    AppIconRow(
                        icon = icon,
                        isSelected = selected,
                        isLocked = locked,
                        showCheck = isSubscribed,
                        onClick = {
                            onSelectionChanged(index)
                            onIconClick(icon)
                        },
                        onLockClick = onUpgradeClick,
                    )
                }
            }
        }
    }
}

/**
 * Draws one icon row with the image, the title and a trailing lock or check. The tap is routed
 * according to isLocked and showCheck.
 */
@Composable
fun AppIconRow(
    icon: AppIcon,
    isSelected: Boolean,
    isLocked: Boolean,
    showCheck: Boolean,
    onClick: () -> Unit,
    onLockClick: () -> Unit,
) {
    // For a non-subscriber, the unlocked first row has showCheck false, so tapping it does
    // nothing. Taps only select for subscribers, and locked rows always lead to the upgrade
    // callback.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(AppTheme.dimens.medium))
            .clickable {
                // Locked icons lead to the upgrade flow; others are only selectable for subscribers
                if (isLocked) {
                    onLockClick()
                } else if (showCheck) {
                    onClick()
                }
            }
            .padding(
                top = AppTheme.dimens.medium,
                bottom = AppTheme.dimens.medium,
                start = AppTheme.dimens.medium,
                end = AppTheme.dimens.small,
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Image(
            painter = painterResource(icon.imageResId),
            contentDescription = icon.title,
            modifier = Modifier
                .size(56.dp)
                .clip(RoundedCornerShape(AppTheme.dimens.cornerSmall)),
        )
        HorizontalSpacer(width = AppTheme.dimens.small)

        // Giving the title column weight 1 makes it take the free width, which pushes the trailing
        // indicator to the end of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = icon.title,
                color = AppTheme.colors.content.primary,
                style = AppTheme.typography.bodyLarge,
            )
        }

        // Right (Locked icon or selection check)
        when {
            // A locked row shows the lock glyph in place of the check indicator, so it never shows
            // a selection mark.
            isLocked -> {
                Icon(
                    painter = painterResource(Drawables.ic_lock),
                    contentDescription = "Locked",
                    modifier = Modifier.size(AppTheme.dimens.iconSize),
                    tint = AppTheme.colors.content.secondary,
                )
            }

            else -> {
                CheckIndicator(isSelected)
            }
        }
    }
}

/**
 * Shows a filled accent box with a check mark when selected. Otherwise it shows an empty,
 * transparent rounded box with an accent outline. The border and fill use the same accent colour.
 */
@Composable
fun CheckIndicator(isSelected: Boolean) {
    val borderColor = AppTheme.colors.content.accent
    val selectedColor = AppTheme.colors.content.accent
    Box(
        modifier = Modifier
            .size(AppTheme.dimens.iconSize)
            .clip(RoundedCornerShape(AppTheme.dimens.medium))
            .background(if (!isSelected) Color.Transparent else selectedColor),
        contentAlignment = Alignment.Center,
    ) {
        if (isSelected) {
            Icon(
                imageVector = Icons.Filled.Check,
                contentDescription = "Selected",
                modifier = Modifier.size(AppTheme.dimens.small),
                tint = AppTheme.colors.content.onAccent,
            )
        } else {
            // Reuses the outlined button border but swaps its brush, so the outline follows the
            // theme accent rather than the default outline colour.
            Surface(
                modifier = Modifier.fillMaxSize(),
                shape = RoundedCornerShape(AppTheme.dimens.medium),
                color = Color.Transparent,
                border = ButtonDefaults.outlinedButtonBorder.copy(brush = SolidColor(borderColor)),
            ) {}
        }
    }
}
