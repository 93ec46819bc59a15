/*
 * Holds composable lambdas as fixed object properties, so the notifications screen and its
 * previews reuse the same instances instead of building new lambdas. One fills a card with a
 * disabled, permanently checked general news switch. Several render preview cards with sample
 * data, and one supplies the label of the no-notifications button.
 */
package com.jaltevio.mynotifications.ui.mynotifications

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import app.designsystem.components.CardScope
import app.feed.model.TopicNotificationSection
import resources.R
import theme.AppTheme

/** Composable lambdas shared by the notifications screen and its previews. */
object MyNotificationsScreenSingletons {
    /**
     * Needs a CardScope receiver, so it can only be passed where a card supplies one.
     */
    val generalNewsCardLambda: @Composable CardScope.() -> Unit = {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Read-only switch: general news is always on
            Switch(
                checked = true,
                onCheckedChange = {},
                enabled = false,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = AppTheme.colors.toggle.thumb,
                    checkedBorderColor = AppTheme.colors.toggle.border,
                    checkedIconColor = AppTheme.colors.toggle.content,
                    uncheckedThumbColor = AppTheme.colors.toggle.content,
                ),
            )
            Text(
                text = stringResource(R.string.general_news),
                color = AppTheme.colors.toggle.content,
                style = AppTheme.typography.ui300,
            )
        }
    }

    /**
     * Preview samples call the card builders with fixed values; the in-app switch and the comment
     * card are both shown as on.
     */
    val switchPreviewLambda: @Composable () -> Unit = {
        inAppNotificationsSwitchCard(true)
    }

    val secondSwitchPreviewLambda: @Composable () -> Unit = {
        commentNotificationsCard(
            subscribed = true,
        )
    }

    val buttonPreviewLambda: @Composable () -> Unit = {
        showOsNotificationsCard {}
    }

    /**
     * Four sample sections show the section list as it looks with remote notifications enabled.
     */
    val tabsPreviewLambda: @Composable () -> Unit = {
        showPushSectionsCard(
            sections = listOf(
                TopicNotificationSection("Top Stories"),
                TopicNotificationSection("News"),
                TopicNotificationSection("Football"),
                TopicNotificationSection("Life & Style"),
            ),
            remoteNotificationsEnabled = true,
        )
    }

    /**
     * Takes a RowScope receiver so it can serve as the content slot of a button row; the text uses
     * the button text color.
     */
    val noNotificationsButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.no_notification_button_text),
            color = AppTheme.colors.button.text,
        )
    }
}
