/*
 * Builds a filled top app bar with a back-arrow icon and an actions slot. It also has helpers that
 * wrap TopAppBarActionButton in filled or outlined button colors, and a dropdown-style button
 * whose caret turns when toggled. The bar hands title, back click, actions, insets, colors and
 * scroll behavior to FilledTopAppBar. The dropdown helper keeps its own expanded flag in
 * remembered state. A click flips that flag before the caller's onClick runs, and the caret is
 * drawn rotated 180 degrees while the flag is true. Two previews show the bar with plain actions
 * and with the dropdown button.
 */
package app.designsystem.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import app.resources.Drawables
import theme.JalteVioTheme

/**
 * Only the title, back click, actions, insets, colors and scroll behavior can be set here; the
 * navigation icon is fixed to the white back-arrow drawable.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun JalteVioFilledTopAppBar(
    title: String? = null,
    onBackNavigationClick: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
    windowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
    colors: TopAppBarColors = JalteVioTopAppBarDefaults.filledTopAppBarColors(),
    scrollBehavior: TopAppBarScrollBehavior? = null
) {
    FilledTopAppBar(
        title = title,
        onBackNavigationClick = onBackNavigationClick,
        navigationIcon = {
            Icon(
                painter = painterResource(id = Drawables.ic_arrow_back_white),
                contentDescription = "Navigate up"
            )
        },
        actions = actions,
        windowInsets = windowInsets,
        colors = colors,
        scrollBehavior = scrollBehavior
    )
}

/**
 * This is the filled variant. It passes every argument unchanged to TopAppBarActionButton and only
 * defaults colors to the filled palette. icon is a drawable resource id, as the preview's
 * Drawables.ic_read shows.
 */
@Composable
fun filledTopAppBarActionButton(
    text: String,
    icon: Int? = null,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    enabled: Boolean = true,
    loading: Boolean = false,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    colors: ButtonColors = JalteVioTopAppBarDefaults.filledTopAppBarButtonColors(),
) = TopAppBarActionButton(
    text = text,
    icon = icon,
    modifier = modifier,
    onClick = onClick,
    enabled = enabled,
    loading = loading,
    leadingIcon = leadingIcon,
    trailingIcon = trailingIcon,
    colors = colors
)

/**
 * This is the outlined variant. It forwards arguments the same way with outlined default colors,
 * but it takes no icon, so TopAppBarActionButton's own default for icon applies.
 */
@Composable
private fun outlinedTopAppBarActionButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    enabled: Boolean = true,
    loading: Boolean = false,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    colors: ButtonColors = JalteVioTopAppBarDefaults.outlinedTopAppBarButtonColors()
) = TopAppBarActionButton(
    text = text,
    modifier = modifier,
    onClick = onClick,
    enabled = enabled,
    loading = loading,
    leadingIcon = leadingIcon,
    trailingIcon = trailingIcon,
    colors = colors
)

@Composable
private fun dropDownTopAppBarButton(
    text: String,
    onSelect: (String) -> Unit,
    selectedItem: String,
    items: List<String>,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    enabled: Boolean = true,
    loading: Boolean = false,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    colors: ButtonColors = JalteVioTopAppBarDefaults.filledTopAppBarButtonColors(),
) {
    // The flag is held in remembered state, so it survives recomposition and starts collapsed.
    // Writing to it recomposes the caret, which reads it for its rotation.
    var expanded: Boolean by remember {
        mutableStateOf(false)
    }

    // These local accessors wrap the delegated state, so the click handler and the caret read and
    // write the same flag.
    fun getExpanded(): Boolean = expanded

    fun setExpanded(value: Boolean) { expanded = value }

    Column {
        // The flag is toggled before the caller's onClick, so onClick runs after the change. For
        // example, from collapsed a click sets expanded to true, and the caret is then drawn at
        // 180 degrees.
        TopAppBarActionButton(
            text = text,
            modifier = modifier,
            onClick = {
                setExpanded(!getExpanded())
                onClick()
            },
            enabled = enabled,
            loading = loading,
            leadingIcon = leadingIcon,
            trailingIcon = {
                Icon(
                    painter = painterResource(id = app.resources.R.drawable.ic_caret_down_white),
                    contentDescription = "Caret",
                    modifier = Modifier
                        .rotate(if (getExpanded()) 180f else 0f)
                        .size(JalteVioTheme.sizes.componentIconSize())
                )
            },
            colors = colors
        )
    }
}

/**
 * Previews the bar with a filled action that carries an icon and an outlined action, separated by
 * the theme's action spacing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
private fun JalteVioFilledTopAppBarPreview() {
    JalteVioTheme {
        JalteVioFilledTopAppBar(
            title = "Title",
            actions = {
                filledTopAppBarActionButton(
                    text = "Action",
                    icon = Drawables.ic_read
                )
                HorizontalSpacer(width = JalteVioTheme.sizes.actionSpacing())
                outlinedTopAppBarActionButton(text = "Action")
            }
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
private fun JalteVioFilledTopAppBarDropDownPreview() {
    JalteVioTheme {
        // The preview state starts as the uppercased first item, "ITEM 1", and the onSelect lambda
        // overwrites it with the chosen string.
        var selected by remember { mutableStateOf("item 1".uppercase()) }
        JalteVioFilledTopAppBar(
            title = "Title",
            actions = {
                dropDownTopAppBarButton(
                    text = selected,
                    selectedItem = "item 1",
                    items = listOf("item 1", "item 2", "item 3"),
                    onSelect = { selected = it }
                )
            }
        )
    }
}
