/*
 * Builds the account section of a settings screen in Jetpack Compose: a title over a card with the
 * user's login details on top and a list of settings options below. AccountContent passes the user
 * info to LoginContent, which picks one of three layouts from the registration state. It passes
 * the display flags to OptionsContent, which shows or hides individual option rows. No composable
 * here holds its own state. Every tap becomes a SettingsIntent sent up through the one onAction
 * callback, which defaults to a no-op on most entry points, so the caller decides what each action
 * does.
 */
package account.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import app.consent3.R
import app.deeplink.AppLink
import app.designsystem.components.JalteVioCard
import app.designsystem.components.JalteVioChip
import app.designsystem.components.JalteVioChipDefaults
import app.designsystem.components.VerticalSpacer
import theme.JalteVioTheme
import app.resources.R as ResourcesR
import auth.RegistrationState
import com.jaltevio.domain.model.auth.AccountType
import com.jaltevio.domain.model.auth.UserInfo
import com.jaltevio.myaccount.ui.myaccount.SettingsIntent
import obvomex.SettingsOptionItem

/**
 * Entry point for the section: accountUserState drives the login block, and the three Boolean
 * flags only affect which option rows appear.
 */
@Composable
fun AccountContent(
    modifier: Modifier = Modifier,
    accountUserState: UserInfo,
    showComments: Boolean,
    isGdpr: Boolean,
    showNewsletters: Boolean,
    onAction: (SettingsIntent) -> Unit = {}
) {
    Column(
        modifier = modifier.testTag("sectionAccount"),
        verticalArrangement = Arrangement.spacedBy(JalteVioTheme.sizes.itemSpacing)
    ) {
        SectionTitleItem(
            section = stringResource(R.string.account),
        )

        // The login block and the options share one card, split by CardDivider, so they read as a
        // single grouped surface.
        JalteVioCard {
            Column {
                LoginContent(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(JalteVioTheme.sizes.contentPadding),
                    info = accountUserState,
                    onAction = onAction
                )
                CardDivider()

                // The comments row needs both the caller's flag and a verified account; for
                // example showComments = true with isVerified = false hides it.
                OptionsContent(
                    modifier = Modifier.fillMaxWidth(),
                    showComments = showComments && accountUserState.isVerified,
                    isGdpr = isGdpr,
                    showNewsletters = showNewsletters,
                    onAction = onAction
                )
            }
        }
    }
}

/**
 * Maps a sign-in provider to its icon drawable for AccountProvidersRow; EMAIL, GOOGLE and APPLE
 * have icons, and any other type returns 0.
 */
private fun accountTypeIcon(type: AccountType): Int {
    return when (type) {
        AccountType.EMAIL -> R.drawable.ic_profile_account_mail
        AccountType.GOOGLE -> R.drawable.ic_profile_account_gmail
        AccountType.APPLE -> R.drawable.ic_profile_account_apple
        else -> 0
    }
}

/**
 * Draws one icon per provider in a horizontal row, vertically centred and spaced by the theme's
 * icon spacing.
 */
@Composable
private fun AccountProvidersRow(
    providers: List<AccountType>,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(JalteVioTheme.sizes.iconSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // distinct() drops repeated providers, so a list such as [GOOGLE, GOOGLE] draws a single
        // icon.
        providers.distinct().forEach { provider ->
            Image(
                painter = painterResource(accountTypeIcon(provider)),
                contentDescription = ""
            )
        }
    }
}

/**
 * Layout for the Registered state: a notice that verification is pending, with a chip for more
 * info, then a prompt with a sign-in chip for users who have already verified.
 */
@Composable
private fun LoggedInNotVerifiedAccount(
    modifier: Modifier = Modifier,
    onAction: (SettingsIntent) -> Unit
) {
    Column(modifier) {
        // Verification status
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets the text take all width the chip leaves, keeping the chip at the
            // row's end; the end padding keeps a gap between them.
            Text(
                text = stringResource(R.string.awaiting_account_verification),
                modifier = Modifier
                    .weight(1f)
                    .padding(end = JalteVioTheme.sizes.itemSpacing),
                color = JalteVioTheme.colors.notice.primary,
                style = JalteVioTheme.typography.notice,
            )
            JalteVioChip(
                label = stringResource(R.string.more_info),
                onClick = { onAction(SettingsIntent.OpenMoreInfo) },
                colors = JalteVioChipDefaults.warningColors()
            )
        }

        // Sign in link
        Row(verticalAlignment = Alignment.CenterVertically) {
            DescriptionText(
                Modifier
                    .weight(1f)
                    .padding(end = JalteVioTheme.sizes.itemSpacing),
                stringResource(R.string.already_verified_account)
            )
            JalteVioChip(
                label = stringResource(R.string.sign_in),
                onClick = { onAction(SettingsIntent.OpenAlreadyVerifiedAccount) },
                colors = JalteVioChipDefaults.brandColors()
            )
        }
    }
}

/**
 * Layout for the LoggedIn state: provider icons with the email, then the display-name line, then
 * the account action chips.
 */
@Composable
private fun LoggedInVerifiedAccount(
    modifier: Modifier = Modifier,
    info: UserInfo,
    onAction: (SettingsIntent) -> Unit = {}
) {
    Column(modifier) {
        // Account providers + email
        Row(
            horizontalArrangement = Arrangement.spacedBy(JalteVioTheme.sizes.itemSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With no providers the icon row is skipped entirely and the email text stands alone.
            if (info.providers.isNotEmpty()) {
                // Email is only shown when it is the sole provider
                val providers = info.providers.toList()
                // Worked cases: providers {EMAIL, GOOGLE} become [GOOGLE]; providers {EMAIL}
                // filter to an empty list, so ifEmpty falls back to [EMAIL].
                val list = providers.filter { it != AccountType.EMAIL }.ifEmpty { providers }
                AccountProvidersRow(list)
            }

            Text(
                text = info.email,
                color = JalteVioTheme.colors.content.primary,
                style = JalteVioTheme.typography.body
            )
        }

        VerticalSpacer(height = JalteVioTheme.sizes.itemSpacing)

        val highlightStyle = SpanStyle(color = JalteVioTheme.colors.content.primary)
        // The label is always followed by one of two tails, chosen by whether a nickname exists,
        // and the whole string uses the secondary colour unless a span overrides it.
        Text(
            text = buildAnnotatedString {
                append(stringResource(R.string.display_name_two_dots))
                // Only an empty string counts as unset; any non-empty nickname, even one of
                // spaces, is shown in the primary colour.
                if (info.nickName.isNotEmpty()) {
                    withStyle(highlightStyle) {
                        append(info.nickName)
                    }
                } else {
                    append(stringResource(R.string.display_name_not_set))
                    // A Clickable link annotation does not open a URL; the AppLink username URL
                    // serves only as its tag, and a tap sends OpenUsernameEditDialog through
                    // onAction.
                    withLink(
                        LinkAnnotation.Clickable(
                            tag = AppLink.Username().url,
                            styles = TextLinkStyles(style = highlightStyle),
                            linkInteractionListener = { onAction(SettingsIntent.OpenUsernameEditDialog) }
                        )
                    ) {
                        append(stringResource(R.string.add_display_name))
                    }
                }
            },
            color = JalteVioTheme.colors.content.secondary,
            style = JalteVioTheme.typography.body
        )

        // Uses the larger content padding rather than item spacing to set the action chips apart
        // from the details above.
        VerticalSpacer(height = JalteVioTheme.sizes.contentPadding)

        // Actions
        RegisteredUserActions(onAction)
    }
}

/**
 * Shows the "my details" title, then exactly one of the three state layouts below it.
 */
@Composable
private fun LoginContent(
    modifier: Modifier = Modifier,
    info: UserInfo,
    onAction: (SettingsIntent) -> Unit
) {
    Column(modifier) {
        TitleText(title = stringResource(R.string.my_details))

        // Unregistered gets the sign-in prompt, Registered the pending-verification block,
        // LoggedIn the full details; only the LoggedIn branch receives the user info and a
        // full-width, top-padded modifier.
        when (info.registrationState) {
            RegistrationState.Unregistered -> {
                NotLoggedInContent(onAction = onAction)
            }
            RegistrationState.Registered -> {
                LoggedInNotVerifiedAccount(onAction = onAction)
            }
            RegistrationState.LoggedIn -> {
                LoggedInVerifiedAccount(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = JalteVioTheme.sizes.itemSpacing),
                    info = info,
                    onAction = onAction
                )
            }
        }
    }
}

/**
 * Layout for the Unregistered state: a description that fills the row and a sign-in chip that
 * sends OpenRegistrationLogin.
 */
@Composable
private fun NotLoggedInContent(
    modifier: Modifier = Modifier,
    onAction: (SettingsIntent) -> Unit = {}
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Description text
        DescriptionText(
            Modifier
                .weight(1f)
                .padding(end = JalteVioTheme.sizes.itemSpacing),
            stringResource(R.string.sign_in_description)
        )

        // Sign in button
        JalteVioChip(
            label = stringResource(R.string.sign_in),
            onClick = { onAction(SettingsIntent.OpenRegistrationLogin) },
            colors = JalteVioChipDefaults.brandColors()
        )
    }
}

/**
 * Option rows appear in a fixed order: privacy, reading history, comments, newsletters,
 * notifications. The comments and newsletters rows depend on their flags, and the other three
 * always show.
 */
@Composable
private fun OptionsContent(
    modifier: Modifier = Modifier,
    showComments: Boolean,
    isGdpr: Boolean,
    showNewsletters: Boolean,
    onAction: (SettingsIntent) -> Unit = {}
) {
    Column(modifier) {
        // Privacy option
        SettingsOptionItem(
            drawableId = R.drawable.ic_myaccount_privacy,
            title = stringResource(R.string.my_privacy),
            description = if (isGdpr) {
                // isGdpr changes only this row's description text; the icon, title and intent stay
                // the same.
                stringResource(R.string.my_privacy_gdpr_description)
            } else {
                stringResource(R.string.my_privacy_non_gdpr_description)
            },
            onClick = { onAction(SettingsIntent.OpenMyPrivacy) },
            contentDescription = "myPrivacy"
        )

        // History option
        SettingsOptionItem(
            drawableId = ResourcesR.drawable.ic_reading,
            title = stringResource(R.string.my_reading_history),
            description = stringResource(R.string.my_reading_history_description),
            onClick = { onAction(SettingsIntent.OpenMyReadingHistory) },
            contentDescription = "myReadingHistory",
        )

        // Comments option
        if (showComments) {
            SettingsOptionItem(
                drawableId = ResourcesR.drawable.ic_auth_comment,
                title = stringResource(R.string.my_comments),
                description = stringResource(R.string.my_comments_description),
                onClick = { onAction(SettingsIntent.OpenMyComments) },
                contentDescription = "myComments",
            )
        }

        // Newsletters option
        if (showNewsletters) {
            // Unlike the other rows, the newsletters row is wrapped in its own nested card and
            // carries a trailing premium icon.
            JalteVioCard {
                SettingsOptionItem(
                    drawableId = R.drawable.ic_myaccount_newsletters,
                    title = stringResource(R.string.my_newsletters),
                    description = stringResource(R.string.my_newsletters_description),
                    onClick = { onAction(SettingsIntent.OpenMyNewsletters) },
                    contentDescription = "appIcon",
                    trailingIconId = ResourcesR.drawable.ic_settings_premium
                )
            }
        }

        // Notifications option
        SettingsOptionItem(
            drawableId = R.drawable.ic_myaccount_notifications,
            title = stringResource(R.string.my_notifications),
            description = stringResource(R.string.my_notifications_description),
            onClick = { onAction(SettingsIntent.OpenMyNotifications) },
            contentDescription = "myNotifications"
        )
    }
}

/**
 * Action chips for a logged-in user: edit details, sign out and delete account, each sending its
 * own intent; only the edit chip uses brand colours, and the others use the chip's default
 * colours.
 */
@Composable
private fun RegisteredUserActions(
    onAction: (SettingsIntent) -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(JalteVioTheme.sizes.itemSpacing)
    ) {
        JalteVioChip(
            label = stringResource(R.string.edit_details),
            onClick = { onAction(SettingsIntent.OpenMyDetails) },
            colors = JalteVioChipDefaults.brandColors()
        )

        JalteVioChip(
            label = stringResource(R.string.sign_out),
            onClick = { onAction(SettingsIntent.OpenLogout) }
        )

        JalteVioChip(
            label = stringResource(R.string.delete_account),
            onClick = { onAction(SettingsIntent.DeleteAccount) }
        )
    }
}
