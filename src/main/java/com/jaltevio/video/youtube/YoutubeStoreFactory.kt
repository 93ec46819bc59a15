/*
 * Builds a YoutubeStore by delegating to a store made by the given StoreFactory. That store starts
 * in Loading, uses the injected executor and has a reducer that maps the single PlayerEvent to
 * YoutubePlayerReady. The anonymous object only adds the YoutubeStore type, so every Store call
 * goes to the delegate.
 */
package com.jaltevio.video.youtube

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.jaltevio.video.youtube.YoutubeStore.YoutubeIntent
import com.jaltevio.video.youtube.YoutubeStore.YoutubeState

class YoutubeStoreFactory(
    private val storeFactory: StoreFactory,
    private val youtubeExecutor: YoutubeExecutor
) {

    fun create(): YoutubeStore =
        object : YoutubeStore, Store<YoutubeIntent, YoutubeState, Nothing> by storeFactory.create(
            name = "YoutubeStore",
            initialState = YoutubeState.Loading,
            executorFactory = ::provideExecutor,
            reducer = reducer
        ) {}

    /**
     * Returns the same injected instance on every call, so each executor request from the store
     * gets that one shared executor.
     */
    fun provideExecutor(): YoutubeExecutor =
        youtubeExecutor

    private val reducer: Reducer<YoutubeState, PlayerEvent> = Reducer { msg ->
        reduce(this, msg)
    }

    /**
     * The current state is ignored: YoutubePlayerReady always maps to the same state, so repeated
     * ready messages leave it unchanged.
     */
    private fun reduce(state: YoutubeState, msg: PlayerEvent): YoutubeState =
        when (msg) {
            is PlayerEvent.YoutubePlayerReady -> YoutubeState.YoutubePlayerReady
        }
}
