/*
 * Inputs the web content view sends to its view model: screen set-up for a content type, refresh,
 * and the page-load outcome.
 */
package com.jaltevio.myaccount.ui.webcontent

import com.jaltevio.navigation.model.WebContentType

sealed class WebContentEvent {
    data object RefreshPage : WebContentEvent()

    data class SetupScreen(val policyType: WebContentType) : WebContentEvent()

    data object DisplayOfflineError : WebContentEvent()

    data object DisplayLoadedWebView : WebContentEvent()
}
