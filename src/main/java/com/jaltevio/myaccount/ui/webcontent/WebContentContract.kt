/*
 * Defines the store's public types: the intents it accepts, the one-off events it publishes as
 * labels, and the states it renders. Loading is the initial state and Empty means no page. Show
 * carries the toolbar title resource id and the URL to load.
 */
package com.jaltevio.myaccount.ui.webcontent

import com.jaltevio.navigation.model.WebContentType
import com.arkivanov.mvikotlin.core.store.Store

interface WebContentContract : Store<WebContentContract.WebContentIntent, WebContentContract.WebContentState, WebContentContract.WebContentEvent> {
    sealed class WebContentIntent {

        object Bootstrap : WebContentIntent()
        object Retry : WebContentIntent()
        object Dismiss : WebContentIntent()
        data class SetupScreen(val policyType: WebContentType) : WebContentIntent()
    }

    sealed class WebContentEvent {
        object NavigateBack : WebContentEvent()
        object Finish : WebContentEvent()
        object Close : WebContentEvent()
    }

    sealed class WebContentState {
        object Loading : WebContentState()
        object Empty : WebContentState()

        data class Show(val toolbarTitleId: Int, val url: String) : WebContentState()
    }
}
