/*
 * Builds a Material 3 top app bar and the buttons that go in its actions slot, all colored from
 * AppTheme. filledTopAppBar wraps TopAppBar: it may uppercase the title based on a boolean
 * resource, and it puts the caller's actions in an end-aligned Row with its own padding. The
 * filled and outlined action buttons share a theme minimum height and the same default content
 * padding. dropDownTopAppBarButton reuses the filled button as the trigger for a DropDown and
 * passes the selection, items and label map straight through.
 */
package app.designsystem.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.resources.R
import theme.AppTheme

/**
 * The title is kept to one line and ends with an ellipsis if too long. Its line height is centered
 * and untrimmed, and font padding is turned off, so the text sits centered vertically in the bar.
 * The uppercase choice is read from a resource during composition, so it can differ by resource
 * configuration.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun filledTopAppBar(
    modifier: Modifier = Modifier,
    title: String,
    titleStyle: TextStyle = JalteVioFilledTopAppBarDefaults.titleStyleDefault(),
    actions: @Composable RowScope.() -> Unit = {},
    showNavigationIcon: Boolean = true,
    onNavigationClick: () -> Unit = {},
    scrollBehavior: TopAppBarScrollBehavior? = null,
) {
    // The scrolled container color is the same as the normal one, so a scrollBehavior changes the
    // bar's position or size but never its color. In the actions Row the end padding is 4.dp
    // smaller than the start padding; for example, a toolbarPadding of 16dp gives 16dp at the
    // start and 12dp at the end.
    TopAppBar(
        modifier = modifier,
        title = {
            val formattedTitle =
                if (booleanResource(R.bool.should_uppercase_app_bar_title)) title.uppercase() else title
            Text(
                text = formattedTitle,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = titleStyle.copy(
                    lineHeightStyle = LineHeightStyle(
                        alignment = LineHeightStyle.Alignment.Center,
                        trim = LineHeightStyle.Trim.None,
                    ),
                    platformStyle = PlatformTextStyle(includeFontPadding = false),
                ),
            )
        },
        actions = {
            val toolbarPadding = dimensionResource(R.dimen.toolbarPadding)
            Row(
                modifier = Modifier.padding(
                    start = toolbarPadding,
                    end = toolbarPadding - 4.dp,
                ),
                horizontalArrangement = Arrangement.End,
                content = { actions() }
            )
        },
        navigationIcon = {
            if (showNavigationIcon) {
                // When showNavigationIcon is false nothing is composed, so the navigation slot
                // stays empty. With the default onNavigationClick, tapping the arrow does nothing.
                IconButton(onClick = onNavigationClick) {
                    // The auto-mirrored arrow flips to point the other way in right-to-left
                    // layouts.
                    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = AppTheme.colors.appBar.container,
            scrolledContainerColor = AppTheme.colors.appBar.container,
            navigationIconContentColor = AppTheme.colors.appBar.content,
            titleContentColor = AppTheme.colors.appBar.content,
        ),
        scrollBehavior = scrollBehavior
    )
}

/**
 * leadingIcon is a drawable resource id given to painterResource. The button's contentColor is the
 * app-bar content color, but the icon tint and the text color are both set to the accent content
 * color directly, so those explicit values are what show on the accent container.
 */
@Composable
fun filledTopAppBarActionButton(
    modifier: Modifier = Modifier,
    label: String,
    leadingIcon: Int? = null,
    onClick: () -> Unit = {},
    contentPadding: PaddingValues = TopAppBarButtonDefaults.contentPaddingDefault()
) {
    FilledButton(
        modifier = modifier.defaultMinSize(minHeight = AppTheme.dimens.buttonMinHeight),
        onClick = onClick,
        colors = ButtonDefaults.buttonColors(
            containerColor = AppTheme.colors.accent.container,
            contentColor = AppTheme.colors.appBar.content
        ),
        padding = contentPadding,
        content = {
            if (leadingIcon != null) {
                Icon(
                    painter = painterResource(leadingIcon),
                    contentDescription = null,
                    modifier = Modifier.size(AppTheme.dimens.iconSize),
                    tint = AppTheme.colors.accent.content
                )
                // The spacer is added only together with the icon, so a label-only button has no
                // leading gap.
                HorizontalSpacer(width = AppTheme.dimens.iconSpacing)
            }
            Text(
                text = label,
                color = AppTheme.colors.accent.content,
                style = AppTheme.typography.label
            )
        }
    )
}

@Composable
fun outlinedTopAppBarActionButton(
    modifier: Modifier = Modifier,
    label: String,
    onClick: () -> Unit = {},
    contentPadding: PaddingValues = TopAppBarButtonDefaults.contentPaddingDefault(),
) {
    // The container is transparent, and the border uses the app-bar content color in both the
    // enabled and disabled states, so the outline looks the same either way.
    OutlinedButton(
        modifier = modifier.defaultMinSize(minHeight = AppTheme.dimens.buttonMinHeight),
        onClick = onClick,
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = AppTheme.colors.appBar.content
        ),
        outlineColor = BorderColors(color = AppTheme.colors.appBar.content, disabledColor = AppTheme.colors.appBar.content),
        padding = contentPadding,
        content = {
            Text(text = label, style = AppTheme.typography.label)
        }
    )
}

/**
 * The trigger always shows buttonLabel, not the selected item. modifier goes to the trigger
 * button, not to the DropDown. itemLabel maps each item to an Int label and is passed to DropDown
 * unchanged; it may be null.
 */
@Composable
fun <T> dropDownTopAppBarButton(
    modifier: Modifier = Modifier,
    buttonLabel: String,
    contentPadding: PaddingValues = TopAppBarButtonDefaults.contentPaddingDefault(),
    leadingIcon: Int? = null,
    selected: T,
    items: List<T>,
    onSelect: (T) -> Unit = {},
    itemLabel: Map<T, Int>? = null,
) {
    // Each selection is forwarded to onSelect, which does nothing by default.
    DropDown(
        selected,
        items,
        button = {
            filledTopAppBarActionButton(
                modifier = modifier,
                label = buttonLabel,
                leadingIcon = leadingIcon,
                // Opens or closes the drop-down menu
                onClick = { run() },
                contentPadding = contentPadding,
            )
        },
        onItemSelected = { onSelect(it) },
        labels = itemLabel
    )
}
