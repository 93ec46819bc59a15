/*
 * Renders the premium block of the account settings screen: a section title and a card whose body
 * depends on whether the user already has premium access. Subscribed users see a panel to manage
 * the membership, or an external-access note, followed by a note on other platforms. Everyone else
 * sees prompts to join, to sign in if already premium elsewhere, and to restore a purchase. The
 * composables keep no state of their own: every tap is passed up as a SettingsIntent through one
 * callback, and restore progress comes back in as restoreState.
 */
package account.compose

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
import androidx.compose.ui.res.stringResource
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.myaccount.ui.myaccount.SettingsIntent
import com.jaltevio.myaccount.ui.myaccount.RestoreState
import com.jaltevio.myaccount.ui.myaccount.SettingsUiState
import app.designsystem.components.HorizontalLoading
import app.designsystem.components.JalteVioCard
import app.designsystem.components.JalteVioChip
import app.designsystem.components.JalteVioChipDefaults
import app.consent3.StringRes
import app.subscription4.SubscriptionPackage
import theme.JalteVioTheme

/**
 * Builds the whole section from the premium UI state. loggedIn and restoreState only reach the
 * unsubscribed branch, and onAction is the single exit for every user action in the section.
 */
@Composable
fun PremiumContent(
    modifier: Modifier = Modifier,
    loggedIn: Boolean,
    subscriptionState: SettingsUiState.Premium,
    restoreState: RestoreState? = null,
    onAction: (SettingsIntent) -> Unit = {},
) {
    Column(
        modifier = modifier.testTag("sectionPremium"),
        verticalArrangement = Arrangement.spacedBy(space = JalteVioTheme.sizes.sectionSpacing),
    ) {
        // With external access enabled, the premium-specific title composable is used instead of
        // the generic section title built from the premium string.
        if (subscriptionState.isExternalAccessEnabled) {
            PremiumSectionTitleItem()
        } else {
            SectionTitleItem(section = stringResource(id = StringRes.premium))
        }
        JalteVioCard {
            // hasPremiumAccess alone picks the card body; the web-shared flag is read in both
            // branches because both vary their platform text on it.
            if (subscriptionState.hasPremiumAccess) {
                val hasWebSharedSubscriptionEntitlement = subscriptionState.hasWebSharedSubscriptionEntitlement
                // The active plan is turned into a display label here, so a null plan reaches the
                // subscribed view as a null title.
                PremiumItemContentSubscribed(
                    title = mapToString(
                        subscriptionState.subscriptionActivePlan,
                    ),
                    hasExternalAccess = subscriptionState.hasExternalAccess,
                    hasWebSharedSubscriptionEntitlement = hasWebSharedSubscriptionEntitlement,
                    onManage = { onAction(SettingsIntent.OpenManageSubscription) },
                )
            } else {
                val hasWebSharedSubscriptionEntitlement = subscriptionState.hasWebSharedSubscriptionEntitlement
                // The restore row is always requested from this screen, and the caller's modifier
                // is applied again to the inner column.
                PremiumItemContentUnsubscribed(
                    modifier = modifier,
                    hasWebShared = hasWebSharedSubscriptionEntitlement,
                    showRestore = true,
                    restoreState = restoreState,
                    loggedIn = loggedIn,
                    action = onAction,
                )
            }
        }
    }
}

/**
 * Shows the subscribed card body: a management panel, a divider, then a note on using premium on
 * other platforms.
 */
@Composable
fun PremiumItemContentSubscribed(
    modifier: Modifier = Modifier,
    title: String?,
    hasWebSharedSubscriptionEntitlement: Boolean,
    hasExternalAccess: Boolean,
    onManage: () -> Unit = {},
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Top) {
        // External access only wins when there is no plan label. With hasExternalAccess true and a
        // null plan, the external panel shows. With a Monthly plan, the normal management panel
        // shows instead. With no external access and a null title, the management panel shows
        // without a plan label.
        if (hasExternalAccess && title == null) {
            PremiumManageExternalAccess(
                modifier = Modifier.fillMaxWidth(),
            )
        } else {
            PremiumManageActiveSubscription(
                modifier = Modifier.fillMaxWidth(),
                subscriptionLabel = title,
                onManage = onManage,
            )
        }
        CardDivider()
        TitleDescriptionGroup(
            modifier = Modifier.fillMaxWidth(),
            title = stringResource(id = StringRes.use_premium_on_other_platforms),
            description =
                stringResource(
                    id =
                        if (hasWebSharedSubscriptionEntitlement) {
                            StringRes.use_premium_on_ios_and_web_description
                        } else {
                            StringRes.use_premium_on_ios_description
                        },
                ),
        )
    }
}

/**
 * Shows the non-member card body as up to three groups split by dividers: join, already premium,
 * and restore.
 */
@Composable
fun PremiumItemContentUnsubscribed(
    modifier: Modifier = Modifier,
    hasWebShared: Boolean,
    showRestore: Boolean,
    restoreState: RestoreState? = null,
    loggedIn: Boolean,
    action: (SettingsIntent) -> Unit,
) {
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top) {
        TitleDescriptionGroup(
            modifier = Modifier.fillMaxWidth(),
            title = stringResource(id = StringRes.become_member),
            description = stringResource(id = StringRes.become_member_description),
            content = {
                JalteVioChip(
                    label = stringResource(id = StringRes.show_me_what_i_get),
                    onClick = { action(SettingsIntent.OpenSubscription(SubscriptionTrigger.SETTINGS)) },
                    colors = JalteVioChipDefaults.accentColors(),
                )
            },
        )
        CardDivider()
        TitleDescriptionGroup(
            modifier = Modifier.fillMaxWidth(),
            title = stringResource(id = StringRes.already_premium_question),
            description =
                stringResource(
                    id =
                        if (hasWebShared) {
                            StringRes.already_premium_on_ios_or_web
                        } else {
                            StringRes.already_premium_on_ios
                        },
                ),
            content = {
                if (!loggedIn) {
                    JalteVioChip(
                        label = stringResource(id = StringRes.sign_in),
                        onClick = { action(SettingsIntent.AlreadyPremiumUser) },
                        colors = JalteVioChipDefaults.accentColors(),
                    )
                }
            },
        )
        // When showRestore is false, both the restore group and its divider are skipped, so no
        // trailing divider is left.
        if (showRestore) {
            CardDivider()
            TitleDescriptionGroup(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(id = StringRes.restore_subscription),
                description = stringResource(id = StringRes.restore_subscription_description),
                content = {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(space = JalteVioTheme.sizes.contentSpacing),
                    ) {
                        // The restore chip is only clickable while no restore is running
                        val isCheckingRestore = restoreState == RestoreState.Idle
                        // The check is an equality with Idle, so a null restoreState (the default)
                        // or any non-Idle state also disables the chip.
                        JalteVioChip(
                            label = stringResource(id = StringRes.restore_subscription),
                            onClick = { action(SettingsIntent.RestoreSubscription) },
                            enabled = isCheckingRestore,
                        )
                        // The loading indicator appears only for Ongoing. A null restoreState or
                        // other non-Idle states leave the chip disabled with no indicator.
                        if (restoreState == RestoreState.Ongoing) {
                            HorizontalLoading(
                                text = stringResource(id = StringRes.checking_3dots),
                            )
                        }
                    }
                },
            )
        }
    }
}

/**
 * Shows the management panel: a heading row with an optional plan label, a description, and a chip
 * that calls onManage.
 */
@Composable
private fun PremiumManageActiveSubscription(
    modifier: Modifier = Modifier,
    subscriptionLabel: String?,
    onManage: () -> Unit,
) {
    Column(
        modifier = modifier.padding(all = JalteVioTheme.sizes.contentSpacing),
        verticalArrangement = Arrangement.spacedBy(space = JalteVioTheme.sizes.sectionSpacing),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1 lets the title take the leftover width, which pushes the plan label to the
            // row's end edge.
            TitleText(
                modifier = Modifier.weight(weight = 1.0f),
                title = stringResource(id = StringRes.manage_membership),
            )
            // A null label drops the text entirely rather than showing an empty string.
            if (subscriptionLabel != null) {
                Text(
                    text = subscriptionLabel,
                    style = JalteVioTheme.typographyAlt.body,
                    color = JalteVioTheme.colors.content.secondary,
                )
            }
        }
        DescriptionText(
            description = stringResource(id = StringRes.view_or_update_subscription),
        )
        JalteVioChip(
            label = stringResource(id = StringRes.view_subscription),
            onClick = onManage,
        )
    }
}

/**
 * Shows a text-only panel with the same heading but an external-membership description and no
 * action chip.
 */
@Composable
fun PremiumManageExternalAccess(
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(all = JalteVioTheme.sizes.contentSpacing),
        verticalArrangement = Arrangement.spacedBy(space = JalteVioTheme.sizes.sectionSpacing),
    ) {
        TitleText(
            title = stringResource(id = StringRes.manage_membership),
        )
        DescriptionText(
            description = stringResource(id = StringRes.manage_external_membership),
        )
    }
}

/**
 * Maps the plan to a label. Monthly and Annual use localized strings, and a null plan gives null,
 * which PremiumItemContentSubscribed reads as having no plan label.
 */
@Composable
private fun mapToString(subscriptionActivePlan: SubscriptionPackage.Plan?) =
    when (subscriptionActivePlan) {
        SubscriptionPackage.Plan.Monthly -> {
            stringResource(StringRes.subscription_type_monthly)
        }

        SubscriptionPackage.Plan.Annual -> {
            stringResource(StringRes.subscription_type_annual)
        }

        SubscriptionPackage.Plan.Other -> {
            // Other has no localized string, so the plan's own name property is shown as it is.
            subscriptionActivePlan.name
        }

        null -> {
            null
        }
    }
