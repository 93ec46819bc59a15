/*
 * Holds the inner content for the Express premium screen's buttons as composable lambdas with a
 * RowScope receiver, to be passed as a button's content slot. Each lambda reads its strings,
 * drawables and theme values when it is composed, so theme or locale changes apply on
 * recomposition. The two subscribe variants share one label but order the arrow differently. The
 * header and filled variants set the filled-button content colour themselves, while the small
 * variant's text and icon use the enclosing content colour.
 */
package com.jaltevio.premium.ui.express

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import app.designsystem.components.HorizontalSpacer

import app.resources.Drawables

import app.navigation.StringRes as ExpressStrings

import theme.JalteVioTheme

/**
 * Contents of the buttons shown on the Express premium screen.
 */
object ExpressPremiumComposables {

    // Content of the header's filled button.
    val headerButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            modifier = Modifier
                .padding(JalteVioTheme.sizes.contentPadding),
            text = stringResource(ExpressStrings.express_header_button_text),
            color = JalteVioTheme.colors.filledButton.content,
            textAlign = TextAlign.Center,
            style = JalteVioTheme.typography.buttonText
        )
    }

    // Content of the small text button: label followed by an arrow icon.
    val subscribeSmallButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(ExpressStrings.express_subscribe_button_text),
            style = JalteVioTheme.typography.smallButtonText
        )
        HorizontalSpacer(width = JalteVioTheme.sizes.contentPadding)
        Icon(painterResource(Drawables.ic_arrow_right), null)
    }

    // Content of the filled subscribe button: tinted arrow followed by the label.
    val subscribeFilledButtonLambda: @Composable RowScope.() -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // The nested Row fills the available width and centres the arrow and label as a group.
            // Image does not tint by itself the way Icon does, so the tint filter is what matches
            // the arrow to the label colour. A null content description leaves the arrow out of
            // accessibility announcements.
            Image(
                painter = painterResource(Drawables.ic_arrow_right),
                null,
                colorFilter = ColorFilter.tint(JalteVioTheme.colors.filledButton.content)
            )
            // Spacing here uses iconSpacing, whereas the small button separates its label and
            // arrow by contentPadding.
            Spacer(
                modifier = Modifier
                    .width(JalteVioTheme.sizes.iconSpacing)
            )
            // maxLines keeps its default, so the ellipsis shows only when the button's height cuts
            // the text off.
            Text(
                text = stringResource(ExpressStrings.express_subscribe_button_text),
                color = JalteVioTheme.colors.filledButton.content,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(JalteVioTheme.sizes.contentPadding),
                style = JalteVioTheme.typography.buttonText,
            )
        }
    }
}
