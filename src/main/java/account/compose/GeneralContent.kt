/*
 * Renders the "General" settings section: a title above a card holding seven option rows stacked
 * vertically. Each row shows an icon, a title and a description from resources. Tapping a row
 * sends one SettingsIntent to the caller's onEvent callback, and the composable handles nothing
 * itself. Because the default onEvent ignores every event, rows do nothing unless the caller
 * passes a handler. The outer test tag and the per-row contentDescription literals give each
 * element a fixed string handle.
 */
package account.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.consent3.DrawableRes
import app.consent3.StringRes
import app.designsystem.components.JalteVioCard
import com.jaltevio.myaccount.ui.myaccount.SettingsIntent
import obvomex.SettingsOptionItem
import theme.JalteVioTheme

/**
 * The caller's modifier comes first in the chain and the test tag is appended after it, so the
 * "sectionGeneral" tag is always present.
 */
@Composable
fun GeneralContent(
    modifier: Modifier = Modifier,
    onEvent: (SettingsIntent) -> Unit = {},
) {
    // The theme's large spacing separates the section title from the card, and both are centered
    // horizontally.
    Column(
        modifier = modifier
            .testTag("sectionGeneral"),
        verticalArrangement = Arrangement.spacedBy(JalteVioTheme.sizes.spacingLarge),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        SectionTitleItem(stringResource(StringRes.general))
        JalteVioCard {
            // Arrangement.Top adds no gaps between rows, so the call order below is exactly the
            // on-screen order.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                SettingsOptionItem(
                    drawableId = DrawableRes.ic_myaccount_app_info,
                    title = stringResource(StringRes.app_details),
                    description = stringResource(StringRes.app_details_description),
                    onClick = { onEvent(SettingsIntent.OpenAppDetails) },
                    contentDescription = "appDetails"
                )
                SettingsOptionItem(
                    drawableId = DrawableRes.ic_myaccount_feedback,
                    title = stringResource(StringRes.feedback),
                    description = stringResource(StringRes.feedback_description),
                    onClick = { onEvent(SettingsIntent.OpenFeedback) },
                    contentDescription = "feedback"
                )
                // stringResource is composable, so this text has to be resolved here during
                // composition rather than inside the non-composable onClick lambda. The running
                // app's package name is formatted into it, so builds with different application
                // ids produce different share text.
                val shareAppText = stringResource(StringRes.share_app_text, LocalContext.current.packageName)
                // Unlike the other rows, whose intents carry no data, this intent carries the
                // already-resolved share text captured from composition.
                SettingsOptionItem(
                    drawableId = DrawableRes.ic_myaccount_share,
                    title = stringResource(StringRes.share_this_app),
                    description = stringResource(StringRes.share_this_app_description),
                    onClick = { onEvent(SettingsIntent.OpenShareApp(shareAppText)) },
                    contentDescription = "shareApp"
                )
                SettingsOptionItem(
                    drawableId = DrawableRes.ic_myaccount_rate_app,
                    title = stringResource(StringRes.rate_this_app),
                    description = stringResource(StringRes.rate_this_app_description),
                    onClick = { onEvent(SettingsIntent.OpenAppInPlayStore) },
                    contentDescription = "rateApp"
                )
                // The contentDescription here is the literal "t&c", not a resource string.
                SettingsOptionItem(
                    drawableId = DrawableRes.ic_myaccount_terms,
                    title = stringResource(StringRes.terms_and_conditions),
                    description = stringResource(StringRes.terms_and_conditions_description),
                    onClick = { onEvent(SettingsIntent.OpenTermsConditions) },
                    contentDescription = "t&c"
                )
                SettingsOptionItem(
                    drawableId = DrawableRes.ic_myaccount_privacy_policy,
                    title = stringResource(StringRes.privacy_policy),
                    description = stringResource(StringRes.privacy_policy_description),
                    onClick = { onEvent(SettingsIntent.OpenPrivacyPolicy) },
                    contentDescription = "privacyPolicy"
                )
                SettingsOptionItem(
                    drawableId = DrawableRes.ic_myaccount_ai_notice,
                    title = stringResource(StringRes.ai_notice),
                    description = stringResource(StringRes.ai_notice_description),
                    onClick = { onEvent(SettingsIntent.OpenAiNotice) },
                    contentDescription = "aiNotice"
                )
            }
        }
    }
}
