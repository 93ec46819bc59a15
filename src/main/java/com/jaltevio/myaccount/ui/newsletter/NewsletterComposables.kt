/*
 * Compose slot content for a newsletter screen, kept as lambdas on a singleton object so each is
 * built once and passed wherever a composable slot is expected. The content block stacks a title
 * row with a trailing icon, a subtitle and a description. Two labels with a RowScope receiver fill
 * button rows, one for subscribing and one for logging in, and a last label shows an email-address
 * string. All colours, sizes and typography are read from AppTheme, and all text from string
 * resources, each time the lambdas compose.
 */
package com.jaltevio.myaccount.ui.newsletter

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import app.consent3.StringRes
import app.designsystem.components.VerticalSpacer
import app.resources.Drawables
import theme.AppTheme

object NewsletterComposables {

    /**
     * Large padding surrounds the whole block, and the children are stacked from the top and
     * aligned to the start edge.
     */
    val contentColumnLambda: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(AppTheme.sizes.spacingLarge),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title and icon share one full-width row and are centred vertically against each
            // other.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) is only available inside the Row. It gives the title all the width
                // the icon does not use, so a long title wraps instead of pushing the icon out of
                // the row.
                Text(
                    modifier = Modifier.weight(1f),
                    text = stringResource(StringRes.newsletters_content_title),
                    color = AppTheme.colors.text.title,
                    style = AppTheme.typography.title
                )
                // The icon's width and height are both set to the theme's iconPadding size, and
                // ContentScale.Fit scales the drawable to fit inside that box without cropping.
                Image(
                    painter = painterResource(Drawables.ic_settings_premium),
                    contentDescription = "Premium Icon",
                    modifier = Modifier.size(AppTheme.sizes.iconPadding),
                    contentScale = ContentScale.Fit
                )
            }
            // The gap after the title row is large and the gap before the description is medium,
            // which sets the subtitle apart from the heading.
            VerticalSpacer(AppTheme.sizes.spacingLarge)
            Text(
                text = stringResource(StringRes.newsletters_content_subtitle),
                color = AppTheme.colors.text.secondary,
                style = AppTheme.typography.subtitle
            )
            VerticalSpacer(AppTheme.sizes.spacingMedium)
            Text(
                text = stringResource(StringRes.newsletters_content_description),
                color = AppTheme.colors.text.secondary,
                style = AppTheme.typography.body
            )
        }
    }

    /**
     * The RowScope receiver lets this lambda be passed as row-scoped content, such as a Material
     * button's content slot. An overly long label is cut off with an ellipsis.
     */
    val subscribeButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            modifier = Modifier.padding(AppTheme.sizes.screenPadding),
            text = stringResource(StringRes.newsletters_button_text),
            color = AppTheme.colors.button.content,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            style = AppTheme.typography.button
        )
    }

    /**
     * This matches the subscribe label apart from its text and overflow, which is left at Text's
     * default.
     */
    val loginButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            modifier = Modifier.padding(AppTheme.sizes.screenPadding),
            text = stringResource(StringRes.newsletters_button_login_text),
            color = AppTheme.colors.button.content,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.button
        )
    }

    /**
     * The string is taken from app.resources.StringRes, not from the imported
     * app.consent3.StringRes that the other labels use.
     */
    val emailAddressLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(app.resources.StringRes.newsletter_email_address),
            color = AppTheme.colors.text.secondary,
            style = AppTheme.typography.label
        )
    }

}
