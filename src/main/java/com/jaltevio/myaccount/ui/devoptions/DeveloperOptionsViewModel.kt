/*
 * Drives the developer options screen through an MVIKotlin store held for the view model's life.
 * The store starts in Empty; the bootstrapper's single action makes the executor read the history,
 * and every read becomes a HistoryDataUpdated message that the reducer turns into a fresh Loaded
 * state. Fragment events either publish a side effect straight away or change the history and
 * re-read it. subscribe connects a fragment for one create-to-destroy span, and onCleared disposes
 * the store.
 */
package com.jaltevio.myaccount.ui.devoptions

import android.content.Intent
import androidx.lifecycle.ViewModel
import app.push2.PushRegistry
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.myaccount.ui.devoptions.DeveloperOptionsFragment.Event
import com.jaltevio.myaccount.ui.devoptions.DeveloperOptionsStore.DeveloperOptionsSideEffect
import com.jaltevio.myaccount.ui.devoptions.DeveloperOptionsStore.DeveloperOptionsSideEffect.UrlStatus
import com.jaltevio.myaccount.ui.devoptions.DeveloperOptionsStore.DeveloperOptionsViewState

/**
 * Developer options (written from DeveloperOptionsFragment and UrlHistoryStore): the test-URL
 * history kept in UrlHistoryStore (a valid URL or an article id is added once), opening a test URL,
 * the DB health screen and sharing the push channel id.
 */
class DeveloperOptionsViewModel(
    private val historyStore: UrlHistoryStore,
    private val pushRegistry: PushRegistry,
) : ViewModel() {

    /**
     * LoggingStoreFactory wraps the default factory so the store's traffic is logged as it passes.
     */
    private val store: DeveloperOptionsStore = Impl(LoggingStoreFactory(DefaultStoreFactory()), this)

    private class Impl(storeFactory: StoreFactory, viewModel: DeveloperOptionsViewModel) :
        DeveloperOptionsStore,
        Store<Event, DeveloperOptionsViewState, DeveloperOptionsSideEffect> by storeFactory.create(
            name = "DeveloperOptionsStore",
            initialState = DeveloperOptionsViewState.Empty,
            bootstrapper = Loader(),
            executorFactory = { viewModel.Executor() },
            reducer = Reducer<DeveloperOptionsViewState, HistoryEvent> { msg ->
                when (msg) {
                    is HistoryEvent.HistoryDataUpdated -> DeveloperOptionsViewState.Loaded(msg.urls, msg.titles)
                }
            },
        )

    private class Loader : CoroutineBootstrapper<DeveloperOptionsAction>() {
        // The action carries nothing; it only triggers the first history read when the store
        // starts.
        override fun invoke() = dispatch(DeveloperOptionsAction.Placeholder)
    }

    /**
     * Inner, so it reads historyStore and pushRegistry of the owning view model.
     */
    private inner class Executor :
        CoroutineExecutor<Event, DeveloperOptionsAction, DeveloperOptionsViewState, HistoryEvent, DeveloperOptionsSideEffect>() {

        override fun executeAction(action: DeveloperOptionsAction) = showHistory()

        override fun executeIntent(intent: Event) {
            when (intent) {
                Event.AddTestUrlClicked -> publish(DeveloperOptionsSideEffect.ShowTestUrlDialog)
                Event.DbHealthClicked -> publish(DeveloperOptionsSideEffect.NavigateToTopics)
                Event.ShareChannelIdClicked -> publish(DeveloperOptionsSideEffect.ShareChannel(shareIntent()))
                is Event.TestUrlClicked -> publish(DeveloperOptionsSideEffect.OpenLink(intent.url))
                is Event.RemoveTestUrlClicked -> {
                    historyStore.removeFromHistory(intent.url, intent.title)
                    showHistory()
                }
                is Event.AddIxteTro -> add(intent.url, intent.title)
            }
        }

        private fun add(url: String, title: String) {
            // Example: a URL already present yields UrlExists without calling addToHistory; a new
            // one that addToHistory rejects yields UrlInvalid; otherwise UrlAdded.
            val status = when {
                // The duplicate check is on the URL alone; the title is not compared.
                url in historyStore.urls -> UrlStatus.UrlExists
                !historyStore.addToHistory(url, title) -> UrlStatus.UrlInvalid
                else -> UrlStatus.UrlAdded
            }
            // The state is re-dispatched before the status label in every case, including
            // UrlExists, where the history did not change.
            showHistory()
            publish(DeveloperOptionsSideEffect.ShowUrlStatus(status))
        }

        private fun showHistory() = dispatch(HistoryEvent.HistoryDataUpdated(historyStore.urls, historyStore.titles))

        private fun shareIntent() = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            // A null token becomes an empty string, so the share still goes out, with empty text.
            putExtra(Intent.EXTRA_TEXT, pushRegistry.getToken().orEmpty())
        }
    }

    fun subscribe(view: DeveloperOptionsFragment, lifecycle: Lifecycle) {
        // The links live from that lifecycle's create to its destroy, while the store itself
        // outlives them.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo { view.handleSideEffect(it) }
            // Fragment events reach the executor's executeIntent through the store.
            view.events bindTo store
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The store is disposed with the view model, not with the fragment, so it survives
        // configuration changes.
        store.dispose()
    }
}
