/*
 * Lists the account screen's events as plain constants with no fields, so a handler can switch on
 * them exhaustively; any data an event needs, such as which page to open, must travel separately.
 */
package com.jaltevio.myaccount.ui.myaccount

enum class MyAccountAction {
    DeleteAccount,

    AccountDeleted,

    OpenRegistrationLogin,

    OpenMyDetails,

    OpenMyReadingHistory,

    OpenMyComments,

    OpenMyNotifications,

    OpenMyPrivacy,

    OpenAiNotice,

    OpenTermsAndConditions,

    OpenPrivacyPolicy,

    OpenFeedback,

    AlreadyPremiumUser,

    OpenManageActiveSubscriptions,

    OpenAppShareOptions,

    OpenSubscriptionForm,

    OpenDarkModeDialog,

    OpenAlreadyVerifiedAccount,

    OpenMoreInfo,

    OpenAccessibilitySettings,

    OpenDevOptions,

    OpenLegacyDevOptions,

    OpenAppInPlayStore,

    OpenAppDetails,

    OpenUsernameEditDialog,

    OpenAppIcons,

    OpenMyNewsletters,

    OpenLogoutDialog,
}
