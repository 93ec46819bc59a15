/*
 * Connects a WelveRixFragment to an MVIKotlin store: store states and labels go to the fragment,
 * and fragment events become store actions fed back into the store. The store lives as long as the
 * view model and is disposed when the view model is cleared, while the view bindings follow the
 * lifecycle passed to onViewCreated.
 */
package com.jaltevio.welverix.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import app.events.AppEvent
import app.events.EventBus
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class WelveRixViewModel(
    welveRixExecutor: WelveRixExecutor
) : ViewModel() {

    /**
     * The default store factory is wrapped in LoggingStoreFactory, so store activity is logged,
     * and it is handed over under the parameter name topicsDataSource.
     */
    private val stateStore = WelveRixStoreFactory(
        topicsDataSource = LoggingStoreFactory(DefaultStoreFactory()),
        welveRixExecutor = welveRixExecutor
    ).create()

    private val actionMapper: (WelveRixEvent) -> WelveRixStore.Action = {
        mapAction(it)
    }

    init {
        // Reload the digest whenever one of its articles has been read
        viewModelScope.launch {
            EventBus.sharedEvents
                .filter { it is AppEvent.WelveRixArticleReadEvent }
                .collectLatest {
                    stateStore.accept(WelveRixStore.Action.RefreshData)
                }
        }
    }

    private fun mapAction(event: WelveRixEvent): WelveRixStore.Action {
        // The when is exhaustive without an else, so adding a WelveRixEvent subtype fails
        // compilation until it is mapped to a store action.
        return when (event) {
            is WelveRixEvent.ArticleClicked -> WelveRixStore.Action.ArticleClicked(event.position)
            is WelveRixEvent.CommentClicked -> WelveRixStore.Action.CommentClicked(event.position)
            is WelveRixEvent.TagClicked -> WelveRixStore.Action.TagClicked(event.articleUi)
            is WelveRixEvent.SavedArticleClicked -> WelveRixStore.Action.SavedArticleClicked(
                event.articleUi,
                event.position
            )
            WelveRixEvent.RefreshData -> WelveRixStore.Action.RefreshData
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing the store here rather than in the view bindings lets it outlive a recreated
        // fragment view.
        stateStore.dispose()
    }

    fun onViewCreated(view: WelveRixFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY starts the bindings on the lifecycle's create and stops them on its
        // destroy, so each call with a new view lifecycle builds a fresh set against the same
        // store.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            this@WelveRixViewModel.bindView(view, this)
        }
    }

    private fun bindView(welveRixFragment: WelveRixFragment, disposables: BindingsBuilder) {
        with(disposables) {
            stateStore.states bindTo welveRixFragment

            stateStore.labels bindTo {
                welveRixFragment.handleSideEffect(it)
            }

            // The store accepts WelveRixStore.Action, not WelveRixEvent, so each fragment event
            // passes through actionMapper first.
            welveRixFragment.events.map { intent ->
                actionMapper.invoke(intent)
            } bindTo stateStore
        }
    }

}
