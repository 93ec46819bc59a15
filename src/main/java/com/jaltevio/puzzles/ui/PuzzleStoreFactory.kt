/*
 * Builds the puzzle store through an MVIKotlin StoreFactory, with State.Default as the initial
 * state, no bootstrapper, the injected executor and PuzzleReducer. It then wraps that store in an
 * object that delegates every Store member to it. The wrapper adds loadContent, which collects the
 * auth manager's event flow on the executor's main context and sends a LoadContent intent for each
 * matching SSO event. Its dispose stops that collection before disposing the inner store.
 */
package com.jaltevio.puzzles.ui

import auth3.AuthManager
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.jaltevio.domain.model.auth.SsoEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

internal class PuzzleStoreFactory(
    private val storeFactory: StoreFactory,
    private val puzzleExecutor: PuzzleExecutor
) {
    fun create(loginRepository: AuthManager): PuzzleStore {
        val store: Store<PuzzleStore.Intent, PuzzleStore.State, PuzzleStore.Effect> = storeFactory.create(
            name = "PuzzleStore",
            initialState = PuzzleStore.State.Default,
            bootstrapper = null,
            executorFactory = { puzzleExecutor },
            reducer = PuzzleReducer
        )
        return object : PuzzleStore, Store<PuzzleStore.Intent, PuzzleStore.State, PuzzleStore.Effect> by store {
            private var job: Job? = null

            override fun loadContent() {
                // Cancelling the previous job first keeps a single collector alive, so one event
                // never triggers duplicate LoadContent intents.
                job?.cancel()
                // A new scope is created on each call, and job is the only handle to it, which is
                // why dispose cancels it.
                job = CoroutineScope(puzzleExecutor.mainContext).launch {
                    // Reload the content whenever one of these SSO events arrives
                    loginRepository.observeEvents()
                        .filter {
                            it is SsoEvent.WithPreference || it is SsoEvent.WithOrigin || it is SsoEvent.NoOrigin
                        }
                        .collect { accept(PuzzleStore.Intent.LoadContent) }
                }
            }

            // The event collector is cancelled here, then the delegated store is disposed.
            override fun dispose() {
                job?.cancel()
                store.dispose()
            }
        }
    }
}
