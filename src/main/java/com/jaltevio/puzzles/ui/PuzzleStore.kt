/*
 * Declares the contract of the puzzle screen's store: the intents it accepts, the states it
 * renders from and the one-off effects it emits. It adds loadContent on top of the MVIKotlin
 * Store, which the factory uses to start listening for SSO events.
 */
package com.jaltevio.puzzles.ui

import android.net.Uri
import com.arkivanov.mvikotlin.core.store.Store
import com.jaltevio.domain.util.SubscriptionTrigger
import app.digest.content.TeaserItem
import app.feed.model.Puzzle

interface PuzzleStore : Store<PuzzleStore.Intent, PuzzleStore.State, PuzzleStore.Effect> {

    /**
     * In the factory's implementation, each call replaces the previous event subscription, so
     * repeated calls never stack collectors.
     */
    fun loadContent()

    sealed class Intent {
        data object LoadContent : Intent()
        data class OpenSubscription(val trigger: SubscriptionTrigger) : Intent()
        data class OpenPuzzles(val item: TeaserItem.ContentItem) : Intent()
        data class OpenLogin(val item: TeaserItem.ContentItem) : Intent()
        data object OpenManage : Intent()
    }

    sealed class State {
        /**
         * Initial state set by the factory, held until the first message reaches the reducer.
         */
        data object Default : State()
        data object Loading : State()
        /**
         * Built only by PuzzleReducer from ScreenState.Ready, field for field.
         */
        data class Ready(
            val title: String,
            val subtitle: String,
            val puzzles: List<Puzzle>,
            val hasActiveSubscription: Boolean,
            val isLogged: Boolean
        ) : State()
    }

    sealed class Effect {
        data object RefreshContent : Effect()
        data class OpenPuzzles(val item: TeaserItem.ContentItem) : Effect()
        data class OpenSubscription(val trigger: SubscriptionTrigger) : Effect()
        data object ShowLoginDialog : Effect()
        /**
         * The URI is nullable, so a handler of this effect has to cope with its absence.
         */
        data class OpenManage(val managementUri: Uri?) : Effect()
    }
}
