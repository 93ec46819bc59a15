/*
 * Renders one topic row: a clickable, uppercased, single-line label with a trailing arrow,
 * optionally wrapped in a marker highlight, followed by an optional bell icon. TopicLabel chooses
 * the layout from config and passes the label, color and click handler to TopicLabelContent, which
 * exposes the color to its children through LocalContentColor. The bell has its own click handler,
 * separate from the label's.
 */
package teaser.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.toUpperCase
import app.designsystem.components.markerHighlightBox as MarkerHighlightBox
import app.notifications.BellDrawables
import app.resources.Drawables
import theme.AppTheme

@Composable
internal fun TopicLabel(
    modifier: Modifier = Modifier,
    label: String,
    isFollowing: Boolean,
    config: TopicLabelConfig = TopicLabelConfig.default(),
    onClick: () -> Unit = {},
    onBellClick: () -> Unit = {},
    showBell: Boolean = false,
    bellEnabled: Boolean = false,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.sizes.itemSpacing()),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When textWaveBgHighlight is true, config.markerStyle must be non-null, or the !! throws
        // during composition.
        if (config.textWaveBgHighlight) {
            // The caller's modifier and weight(1f) go on the highlight box, so the label takes the
            // width left over and the bell keeps its natural size; the inner content gets a fresh
            // Modifier so the caller's modifier is not applied twice.
            MarkerHighlightBox(
                modifier = modifier
                    .wrapContentSize(Alignment.TopStart)
                    .weight(1f),
                style = config.markerStyle!!,
            ) {
                TopicLabelContent(
                    modifier = Modifier.testTag("Topic#$label"),
                    label = label,
                    color = config.contentColor,
                    onClick = onClick,
                )
            }
        } else {
            // Without the highlight, the caller's modifier, weight and test tag sit directly on
            // the content, so "Topic#<label>" is tagged in both branches.
            TopicLabelContent(
                modifier = modifier
                    .testTag("Topic#$label")
                    .wrapContentSize(Alignment.TopStart)
                    .weight(1f),
                label = label,
                color = config.contentColor,
                onClick = onClick,
            )
        }
        if (showBell) {
            // Keyed on both flags so the drawable is recomputed only when one changes; the bell
            // shows on only when both are true, e.g. isFollowing = true with bellEnabled = false
            // gives ic_bell_off.
            val bellImageResId =
                remember(bellEnabled, isFollowing) {
                    if (isFollowing && bellEnabled) {
                        BellDrawables.ic_bell_on
                    } else {
                        BellDrawables.ic_bell_off
                    }
                }
            Icon(
                painterResource(bellImageResId),
                contentDescription = null,
                modifier = Modifier.clickable(onClick = onBellClick),
                tint = AppTheme.colors.icons().primary(),
            )
        }
    }
}

@Composable
private fun TopicLabelContent(
        modifier: Modifier = Modifier,
        label: String,
        color: Color,
        onClick: () -> Unit = {},
    ) {
        // Text and the arrow Icon set no color of their own, so they take config.contentColor from
        // here unless labelStyle supplies one.
        CompositionLocalProvider(
            LocalContentColor provides color,
        ) {
            // clickable comes before padding, so the padded area is part of the touch target.
            Row(
                modifier = modifier
                    .clickable(onClick = onClick)
                    .padding(horizontal = AppTheme.sizes.horizontalPadding()),
                horizontalArrangement = Arrangement.spacedBy(AppTheme.sizes.itemSpacing()),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight with fill = false lets a long label shrink and ellipsize on one line so
                // the arrow stays visible, while a short label keeps its natural width and the
                // arrow sits right after it.
                Text(
                    text = label.toUpperCase(LocaleList.current),
                    modifier = Modifier
                        .wrapContentWidth()
                        .weight(1f, fill = false),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.labelStyle(),
                )
                Icon(painter = painterResource(Drawables.ic_arrow_right), contentDescription = null)
            }
        }
}
