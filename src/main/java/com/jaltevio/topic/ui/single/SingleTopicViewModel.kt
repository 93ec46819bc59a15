/*
 * Owns the single-topic store for the lifetime of the ViewModel and connects it to the fragment.
 * onViewCreated binds store states to the fragment and labels to handleSideEffect. It also maps
 * the fragment's UI events to intents and feeds them into the store. The store is created lazily
 * on first use and disposed in onCleared, so it survives view recreation.
 */
package com.jaltevio.topic.ui.single

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.jaltevio.topic.ui.single.SingleTopicStore.Intent2
import com.jaltevio.topic.ui.single.SingleTopicUiEvent.OnOptionAddRemoveTopic
import com.jaltevio.topic.ui.single.SingleTopicUiEvent.OnSwipeToRefresh
import com.jaltevio.topic.ui.single.SingleTopicUiEvent.TrackShortcuts
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import kotlinx.coroutines.flow.map
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory

internal class SingleTopicViewModel(
    singleTopicExecutor: SingleTopicExecutor,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    private val store by lazy { createStore(singleTopicExecutor) }
    private val intentMapper: (SingleTopicUiEvent) -> Intent2 = { it.mapUiEvent() }

    fun onViewCreated(view: SingleTopicFragment, lifecycle: Lifecycle) {
        // Bindings run from the lifecycle's create to its destroy, so a recreated view gets fresh
        // bindings to the same store.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            bindView(view)
        }
    }

    private fun BindingsBuilder.bindView(fragment: SingleTopicFragment) {
        store.states bindTo fragment

        store.labels bindTo { fragment.handleSideEffect(it) }

        fragment.events.map(intentMapper) bindTo store
    }

    override fun onCleared() {
        super.onCleared()
        store.dispose()
    }

    /**
     * The default factory is wrapped in LoggingStoreFactory. topicKey comes from the
     * SavedStateHandle and falls back to an empty string when absent.
     */
    private fun createStore(singleTopicExecutor: SingleTopicExecutor): SingleTopicStore {
        return SingleTopicStoreFactory(
            storeFactory = LoggingStoreFactory(DefaultStoreFactory()),
            singleTopicExecutor = singleTopicExecutor
        ).createStore(
            topicKey = savedStateHandle["topicKey"] ?: ""
        )
    }

    /**
     * OnOptionAddRemoveTopic maps to RequestFollowOrUnfollowTopic, and the other two events map to
     * intents of the same name.
     */
    private fun SingleTopicUiEvent.mapUiEvent(): Intent2 =
        when (this) {
            OnSwipeToRefresh -> Intent2.OnSwipeToRefresh
            is TrackShortcuts -> Intent2.TrackShortcuts(shortcutEvent)
            OnOptionAddRemoveTopic -> Intent2.RequestFollowOrUnfollowTopic
        }
}
