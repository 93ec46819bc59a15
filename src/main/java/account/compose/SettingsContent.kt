/*
 * Builds the Settings section of the account screen: a section title followed by a card of option
 * rows that turn taps into SettingsIntent values. The caller owns all behavior through
 * onSectionChange and decides with showAppIcon whether the app icon row appears. This composable
 * keeps no state of its own.
 */
package account.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import app.consent3.R
import app.consent3.StringRes
import app.designsystem.components.JalteVioCard
import app.resources.Drawables
import com.jaltevio.myaccount.ui.myaccount.SettingsIntent
import obvomex.SettingsOptionItem
import theme.JalteVioTheme

@Composable
fun SettingsContent(
    modifier: Modifier = Modifier,
    onSectionChange: (SettingsIntent) -> Unit = {},
    showAppIcon: Boolean = false,
) {
    // The caller's modifier comes first and the test tag is added to it, so UI tests can find this
    // whole section by the string sectionSettings.
    Column(
        modifier = modifier
            .semantics { testTag = "sectionSettings" },
        verticalArrangement = Arrangement.spacedBy(JalteVioTheme.sizes.spacing),
        horizontalAlignment = Alignment.Start,
    ) {
        // stringResource is resolved on each composition from the current configuration, so the
        // header and option texts follow locale changes.
        SectionTitleItem(section = stringResource(StringRes.settings))
        JalteVioCard {
            // Each option sends a single SettingsIntent through onSectionChange. The default
            // lambda does nothing, so taps are ignored unless the caller handles them.
            SettingsOptionItem(
                drawableId = R.drawable.ic_my_account_accessibility,
                title = stringResource(StringRes.accessibility),
                description = stringResource(StringRes.accessibility_description),
                onClick = { onSectionChange(SettingsIntent.OpenAccessibilitySettings) },
                contentDescription = "accessibility",
            )
            SettingsOptionItem(
                drawableId = R.drawable.ic_myaccount_darkmode,
                title = stringResource(StringRes.app_theme),
                description = stringResource(StringRes.app_theme_description),
                onClick = { onSectionChange(SettingsIntent.OpenDarkModeDialog) },
                contentDescription = "appTheme",
            )
            // When showAppIcon is false, this row is not composed at all and the card holds two
            // options. When it is true, the row appears last and shows the same premium drawable
            // that PremiumSectionTitleItem uses, passed as trailingIconId.
            if (showAppIcon) {
                SettingsOptionItem(
                    drawableId = R.drawable.ic_myaccount_appicon,
                    title = stringResource(StringRes.app_icon),
                    description = stringResource(StringRes.app_icon_description),
                    onClick = { onSectionChange(SettingsIntent.OpenAppIcons) },
                    contentDescription = "appIcon",
                    trailingIconId = Drawables.ic_settings_premium,
                )
            }
        }
    }
}
