/*
 * Builds the store once, wrapping the default factory with logging and reusing the passed
 * executor, and keeps the store until the view model is cleared. bind connects a view for its
 * create-to-destroy span: states go to accept, labels go to handleSideEffect, and the view's
 * observable events are adapted into a flow that feeds the store.
 */
package com.jaltevio.video.jwplayer

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

/**
 * Holds the JW video screen's store across view recreation and binds it to each view from create
 * to destroy.
 */
class JwPlayerViewModel(executor: JwPlayerExecutor) : ViewModel() {

    private val store: JwPlayerFeature = create(LoggingStoreFactory(DefaultStoreFactory()), executor)

    fun bind(view: JwPlayerFragment, lifecycle: Lifecycle) {
        // immediate: the events are taken from create on, before the screen's start sends its first
        com.arkivanov.mvikotlin.extensions.coroutines.bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY, Dispatchers.Main.immediate) {
            store.states bindTo { view.accept(it) }
            store.labels bindTo { view.handleSideEffect(it) }
            callbackFlow<JwPlayerEvent> {
                // Each event is offered without suspending. awaitClose disposes the view
                // subscription when the binding stops on destroy.
                val subscription = view.subscribe(observer(onNext = { trySend(it) }))
                awaitClose { subscription.dispose() }
            } bindTo store
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing the store also disposes its executor, ending any work that executor runs.
        store.dispose()
    }

    private companion object {
        /**
         * Delegation wraps the factory's generic store as a JwPlayerFeature. The reducer returns
         * the message itself, so each message replaces the state.
         */
        fun create(storeFactory: StoreFactory, executor: JwPlayerExecutor): JwPlayerFeature =
            object : JwPlayerFeature, Store<JwPlayerEvent, JwPlayerFeature.State, JwPlayerFeature.SideEffect> by storeFactory.create(
                name = "JwPlayerStore",
                initialState = JwPlayerFeature.State.Empty,
                executorFactory = { executor },
                reducer = Reducer<JwPlayerFeature.State, JwPlayerFeature.State> { it },
            ) {}
    }
}
