/*
 * Connects the puzzle fragment to a store built from a logging-wrapped default factory and the
 * login repository. Store states go to the view, store labels go to the view's side-effect
 * handler, and view events are mapped to intents and sent back to the store. All of these bindings
 * follow the given lifecycle.
 */
package com.jaltevio.puzzles.ui

import androidx.lifecycle.ViewModel
import auth3.AuthManager
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import kotlinx.coroutines.flow.map

class PuzzleViewModel(puzzleExecutor: PuzzleExecutor, private val loginRepository: AuthManager) : ViewModel() {
    private val store =
        PuzzleStoreFactory(
            LoggingStoreFactory(DefaultStoreFactory()),
            puzzleExecutor
        ).create(loginRepository)

    // Maps the fragment's view events to store intents
    private val toAction: PuzzleViewState.() -> PuzzleStore.Intent = {
        when (this) {
            // The when has no else branch, so adding a PuzzleViewState subtype stops compiling
            // until it is mapped here.
            PuzzleViewState.LoadContent -> PuzzleStore.Intent.LoadContent
            PuzzleViewState.OpenManage -> PuzzleStore.Intent.OpenManage
            is PuzzleViewState.OpenSubscription -> PuzzleStore.Intent.OpenSubscription(trigger)
            is PuzzleViewState.OpenPuzzles -> PuzzleStore.Intent.OpenPuzzles(item)
            is PuzzleViewState.OpenLogin -> PuzzleStore.Intent.OpenLogin(item)
        }
    }

    fun onViewCreated(view: PuzzleFragment, lifecycle: Lifecycle) {
        // Bindings start when the lifecycle is created and stop when it is destroyed.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo { view.handleSideEffect(it) }
            view.events.map { toAction(it) } bindTo store
            // Requests content while the bindings are set up, so the first load does not wait for
            // a LoadContent event from the view.
            store.loadContent()
        }
    }
}
