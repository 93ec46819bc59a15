/*
 * Closed set of requests that the My Account screen sends to its view model. Most cases are
 * singleton objects that carry nothing, and only OpenShareApp and OpenSubscription carry data.
 * Because the interface is sealed, a `when` on it with no else branch must name every case, so a
 * case added here has to be handled wherever such a `when` exists.
 */
package com.jaltevio.myaccount.ui.myaccount

import com.jaltevio.domain.util.SubscriptionTrigger

/**
 * What the My Account screen asks its view model to do (MyAccountViewModel.onIntent). Written: the
 * tree has no such class; its cases are the ones the view model handles and the sections send.
 */
sealed interface SettingsIntent {
    data object AlreadyPremiumUser : SettingsIntent
    data object OpenRegistrationLogin : SettingsIntent
    data object OpenMyDetails : SettingsIntent
    data object OpenMyNewsletters : SettingsIntent
    data object OpenMyComments : SettingsIntent
    data object OpenMyReadingHistory : SettingsIntent
    data object OpenMyPrivacy : SettingsIntent
    data object OpenAiNotice : SettingsIntent
    data object OpenMyNotifications : SettingsIntent
    data object OpenUsernameEditDialog : SettingsIntent
    data object OpenTermsConditions : SettingsIntent
    data object OpenPrivacyPolicy : SettingsIntent
    data object OpenFeedback : SettingsIntent
    data object OpenManageSubscription : SettingsIntent
    data object RestoreSubscription : SettingsIntent
    data object OpenLogout : SettingsIntent
    data object Logout : SettingsIntent
    data object OpenDarkModeDialog : SettingsIntent
    /**
     * The share text comes from whoever sends the intent; nothing here builds or checks it.
     */
    data class OpenShareApp(val shareText: String) : SettingsIntent
    /**
     * The trigger travels inside the intent, so the view model takes it from the request rather
     * than from screen state.
     */
    data class OpenSubscription(val trigger: SubscriptionTrigger) : SettingsIntent
    data object OpenDevOptions : SettingsIntent
    data object OpenLegacyDevOptions : SettingsIntent
    data object VersionClicked : SettingsIntent
    data object OpenAlreadyVerifiedAccount : SettingsIntent
    data object OpenMoreInfo : SettingsIntent
    data object HandleAccountDeletedEvt : SettingsIntent
    data object OpenAccessibilitySettings : SettingsIntent
    data object DeleteAccount : SettingsIntent
    data object OpenAppInPlayStore : SettingsIntent
    data object OpenAppDetails : SettingsIntent
    data object OpenAppIcons : SettingsIntent
}
