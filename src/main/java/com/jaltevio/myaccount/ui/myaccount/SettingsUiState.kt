/*
 * Holds what the settings screen shows: user info, app version, feature flags and a nested Premium
 * group.
 */
package com.jaltevio.myaccount.ui.myaccount

import auth.RegistrationState
import com.jaltevio.domain.model.auth.UserInfo
import app.subscription4.SubscriptionPackage

data class SettingsUiState(
    val userState: UserInfo,
    val currentAppVersion: String,
    val premium: Premium,
    val isCommentingEnabled: Boolean,
    val gdprApplies: Boolean,
    val isPianoApp: Boolean,
    val hasNewsletters: Boolean,
) {
    /**
     * Every field has a default, so Premium() means no subscription access, no active plan and an
     * empty restore flow.
     */
    data class Premium(
        val isSubscriptionsEnabled: Boolean = false,
        val hasWebSharedSubscriptionEntitlement: Boolean = false,
        val hasPremiumAccess: Boolean = false,
        val isExternalAccessEnabled: Boolean = false,
        val hasExternalAccess: Boolean = false,
        val subscriptionActivePlan: SubscriptionPackage.Plan? = null,
        val subscriptionRestoresState: kotlinx.coroutines.flow.Flow<RestoreState> = kotlinx.coroutines.flow.emptyFlow(),
    )
    /**
     * Computed once per instance; declared in the body, so equals, hashCode and toString leave it
     * out.
     */
    val isLoggedIn: Boolean = userState.registrationState == RegistrationState.LoggedIn
}
