/*
 * Wraps caller-supplied advert content in a full-width card on the primary surface colour, with an
 * "advertisement" caption above it and, optionally, a close-icon button below it. AdvertListItem
 * stacks the header, the content and the footer in one column with small, even spacing. The header
 * and footer size their row the same way: on a phone in portrait the row is capped at 300dp wide,
 * and in any other layout it fills the width with 30dp of horizontal padding. The footer's button
 * only forwards its click to the caller.
 */
package advert

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.designsystem.components.SmallTextButton
import resources.R
import theme.AppTheme
import app.sizeclass.isPhonePortrait

/**
 * Draws the header first, then the content, then the footer if showFooter is true.
 * onRemoveAdsClick defaults to a no-op, so the footer button does nothing unless the caller passes
 * a handler.
 */
@Composable
internal fun AdvertListItem(
    modifier: Modifier = Modifier,
    showFooter: Boolean = true,
    onRemoveAdsClick: () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    // The medium padding is applied after the background, so the surface colour also fills the
    // padded border around the children.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surface.primary)
            .padding(AppTheme.sizes.spacingMedium),
        verticalArrangement = Arrangement.spacedBy(AppTheme.sizes.spacingSmall),
    ) {
        AdvertListItemHeader()
        content()
        // With showFooter false only the header and the content are drawn, and onRemoveAdsClick is
        // never used.
        if (showFooter) {
            AdvertListItemFooter(onRemoveAdsClick)
        }
    }
}

@Composable
private fun AdvertListItemFooter(onRemoveClick: () -> Unit) {
    // In portrait, sizeIn comes before fillMaxWidth, so the row fills the width but never grows
    // past 300dp. For example, on a 360dp-wide screen the row is 300dp wide, and on a 280dp-wide
    // screen it is 280dp.
    Row(
        modifier = if (isPhonePortrait()) {
            Modifier
                .sizeIn(maxWidth = 300.dp)
                .fillMaxWidth()
        } else {
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 30.dp)
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The test tag is read from a string resource, so tests find this button by that
        // resource's text. The icon has a null contentDescription, so accessibility services get
        // no label from the icon itself.
        SmallTextButton(
            onClick = onRemoveClick,
            modifier = Modifier.testTag(stringResource(R.string.teaserAdvertRemoveAdsButton)),
            padding = PaddingValues(
                horizontal = AppTheme.sizes.spacingMedium,
                vertical = AppTheme.sizes.spacingSmall
            ),
            colors = ButtonDefaults.textButtonColors().copy(
                containerColor = AppTheme.colors.surface.primary,
                contentColor = AppTheme.colors.accent.primary
            ),
            content = {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = null,
                )
            }
        )
    }
}

/**
 * Uses the same width rule as the footer so that both rows line up on every screen shape.
 */
@Composable
private fun AdvertListItemHeader() {
    Row(
        modifier = if (isPhonePortrait()) {
            Modifier
                .sizeIn(maxWidth = 300.dp)
                .fillMaxWidth()
        } else {
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 30.dp)
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The caption is coloured with the secondary surface colour, not a text colour, and is
        // tagged for tests through a string resource.
        Text(
            text = stringResource(R.string.ad_advertisement),
            color = AppTheme.colors.surface.secondary,
            modifier = Modifier.testTag(stringResource(R.string.teaserAdvertTitle)),
            style = AppTheme.typography.caption
        )
    }
}
