/*
 * Builds the app's top bar and its action buttons on Material 3, taking every colour from the
 * JalteVioTheme appBar and accent layers. FilledTopAppBar wraps TopAppBar and leaves the title and
 * navigation slots empty when their inputs are null. TopAppBarActionButton wraps Button and lays
 * out one leading visual, a spacer, the label and an optional trailing slot.
 */
package app.designsystem.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import theme.JalteVioTheme

/** The filled top bar's colours, from the app bar layer. */
object JalteVioTopAppBarDefaults {
    /**
     * containerColor and scrolledContainerColor are the same, so the bar keeps one fill when
     * content scrolls under it with a scroll behaviour attached.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun filledTopAppBarColors(): TopAppBarColors = TopAppBarDefaults.topAppBarColors(
        containerColor = JalteVioTheme.colors.appBar.container,
        scrolledContainerColor = JalteVioTheme.colors.appBar.container,
        navigationIconContentColor = JalteVioTheme.colors.appBar.content,
        titleContentColor = JalteVioTheme.colors.appBar.content,
        actionIconContentColor = JalteVioTheme.colors.appBar.content,
    )

    /**
     * Filled action colours from the accent layer; the disabled colours stay at the ButtonDefaults
     * values.
     */
    @Composable
    fun filledTopAppBarButtonColors(): ButtonColors = ButtonDefaults.buttonColors(
        containerColor = JalteVioTheme.colors.accent.container,
        contentColor = JalteVioTheme.colors.accent.content,
    )

    /**
     * Transparent container so the bar's fill shows through, with text in the bar's content
     * colour.
     */
    @Composable
    fun outlinedTopAppBarButtonColors(): ButtonColors = ButtonDefaults.outlinedButtonColors(
        containerColor = Color.Transparent,
        contentColor = JalteVioTheme.colors.appBar.content,
    )
}

/**
 * A top bar with a single-line title; the navigation icon is shown, and reacts, only when
 * onBackNavigationClick is given.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FilledTopAppBar(
    title: String? = null,
    onBackNavigationClick: (() -> Unit)? = null,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    windowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
    colors: TopAppBarColors = JalteVioTopAppBarDefaults.filledTopAppBarColors(),
    scrollBehavior: TopAppBarScrollBehavior? = null,
) {
    // The navigation slot tests onBackNavigationClick, not navigationIcon, so an icon passed
    // without a click handler is never drawn.
    TopAppBar(
        title = { if (title != null) Text(title, maxLines = 1, overflow = TextOverflow.Ellipsis, style = JalteVioTheme.typography.title) },
        navigationIcon = { if (onBackNavigationClick != null) IconButton(onClick = onBackNavigationClick) { navigationIcon() } },
        actions = actions,
        windowInsets = windowInsets,
        colors = colors,
        scrollBehavior = scrollBehavior,
    )
}

/**
 * A top bar button: an optional icon (a drawable id) or leading content, the text and optional
 * trailing content; while loading a small wheel stands in for the icon and clicks are ignored.
 */
@Composable
fun TopAppBarActionButton(
    text: String,
    icon: Int? = null,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    enabled: Boolean = true,
    loading: Boolean = false,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    colors: ButtonColors,
) {
    // While loading, the button stays enabled and keeps its enabled colours, but the wrapped
    // onClick drops the click.
    androidx.compose.material3.Button(
        onClick = { if (!loading) onClick() },
        modifier = modifier,
        enabled = enabled,
        colors = colors,
        contentPadding = TopAppBarButtonDefaults.contentPaddingDefault(),
    ) {
        // Only one leading visual is drawn, in priority order: loading wheel, then the drawable
        // icon, then leadingIcon. For example, loading with an icon set shows only the wheel.
        when {
            loading -> CircularProgressIndicator(Modifier.size(JalteVioTheme.sizes.componentIconSize), strokeWidth = JalteVioTheme.sizes.loadingWheelStrokeSmall)
            icon != null -> Icon(painterResource(icon), contentDescription = null, Modifier.size(JalteVioTheme.sizes.componentIconSize))
            leadingIcon != null -> leadingIcon()
        }
        // The spacer repeats the same three conditions, so a button with no leading visual starts
        // straight at its text.
        if (loading || icon != null || leadingIcon != null) Spacer(Modifier.size(JalteVioTheme.sizes.iconSpacing))
        Text(text, style = JalteVioTheme.typography.label)
        // The trailing slot follows the text with no spacer, so any gap must come from
        // trailingIcon itself.
        trailingIcon?.invoke()
    }
}
