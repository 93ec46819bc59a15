/*
 * DeveloperOptionsViewModel implements this with a store that starts at Empty and moves to Loaded
 * on each history read.
 */
package com.jaltevio.myaccount.ui.devoptions

import android.content.Intent
import com.arkivanov.mvikotlin.core.store.Store
import com.jaltevio.myaccount.ui.devoptions.DeveloperOptionsStore.DeveloperOptionsSideEffect
import com.jaltevio.myaccount.ui.devoptions.DeveloperOptionsStore.DeveloperOptionsViewState

/**
 * The developer options screen's store (written from DeveloperOptionsFragment, which sends its
 * Events, renders the view states and handles the side effects).
 */
interface DeveloperOptionsStore :
    Store<DeveloperOptionsFragment.Event, DeveloperOptionsViewState, DeveloperOptionsSideEffect> {

    sealed class DeveloperOptionsViewState {
        /**
         * Initial state, until the first history read is reduced.
         */
        data object Empty : DeveloperOptionsViewState()
        /**
         * Filled from UrlHistoryStore's urls and titles lists as read; every history change
         * replaces the whole state.
         */
        data class Loaded(val urls: List<String>, val titles: List<String>) : DeveloperOptionsViewState()
    }

    sealed class DeveloperOptionsSideEffect {
        /** Opens the DB health screen. */
        data object NavigateToTopics : DeveloperOptionsSideEffect()
        /**
         * Carries a ready ACTION_SEND intent with the push token as its text.
         */
        data class ShareChannel(val intent: Intent) : DeveloperOptionsSideEffect()
        data object ShowTestUrlDialog : DeveloperOptionsSideEffect()
        data class OpenLink(val url: String) : DeveloperOptionsSideEffect()
        data class ShowUrlStatus(val status: UrlStatus) : DeveloperOptionsSideEffect()

        /**
         * UrlExists wins over the other two: a URL already in the history is never passed to
         * addToHistory.
         */
        enum class UrlStatus { UrlExists, UrlInvalid, UrlAdded }
    }
}
