/*
 * Holds the root news screen's tab list and turns RootAction intents into one-off UI events. The
 * tabs are rebuilt from the topic store, with each followed topic appended after the static menu
 * items, and selectTab rewrites that same state. An edit request either emits OpenEdit at once or
 * opens the login dialog and waits, through a single cancellable job, for a matching SSO event
 * before emitting OpenEdit.
 */
package com.jaltevio.mynews.ui.root

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.content.TopicProgressStore
import app.menu.MenuItem2
import app.menu.findSelected
import auth3.AuthManager
import com.jaltevio.domain.model.auth.SsoEvent
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import coroutines.mutableStateIn
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class MyNewsViewModel(
    userFollowedTopicsRepository: TopicProgressStore,
    private val loginRepository: AuthManager,
) : ViewModel() {

    private var activeJob: Job? = null
    /**
     * A null list and null entries are dropped, so an empty or missing topic list leaves only the
     * static items.
     */
    private val mutableState =
        userFollowedTopicsRepository.observeTopics()
            .map { topics ->
                NewsUiState(tabs = MenuItem2.items + topics.orEmpty().filterNotNull().map {
                    MenuItem2.Topic(
                        topicKey = it.key,
                        name = it.name
                    )
                })
            }
            .mutableStateIn(viewModelScope, NewsUiState())
    val uiState: StateFlow<NewsUiState> = mutableState.asStateFlow()

    private val events = MutableSharedFlow<MyNewsUiEvent>()
    val uiEvents: SharedFlow<MyNewsUiEvent> = events.asSharedFlow()

    /**
     * Keeps collecting until cancelled, calling onLoggedIn for every preference or origin SSO
     * event whose origin equals the given one.
     */
    private fun observeLogin(origin: SsoEventOrigin, onLoggedIn: () -> Unit): Job =
        viewModelScope.launch {
            loginRepository.observeEvents()
                .filter { it is SsoEvent.WithPreference || it is SsoEvent.WithOrigin }
                .filter { it.eventOrigin == origin }
                .collect {
                    onLoggedIn()
                }
        }

    private fun onLoginRequested() {
        when {
            // When logged out, OpenEdit follows only after an SSO event with the Edit origin
            // arrives.
            loginRepository.isLoggedIn.not() -> {
                runLoginFlow(SsoEventOrigin.Edit(Trigger.Edit)) {
                    sendUiEvent(MyNewsUiEvent.OpenEdit)
                }
            }

            // Logged in without SSO: the provider name is passed in the dialog's email field.
            loginRepository.isSsoEnabled.not() -> {
                sendUiEvent(MyNewsUiEvent.OpenLoginVerifyDialog(loginRepository.providerName))
            }

            else -> sendUiEvent(MyNewsUiEvent.OpenEdit)
        }
    }

    private fun runLoginFlow(
        eventOrigin: SsoEventOrigin,
        triggerAction: () -> Unit,
    ) {
        sendUiEvent(MyNewsUiEvent.OpenLoginDialog)

        // Cancelling any earlier wait keeps at most one collector alive, and the cancel inside the
        // callback makes each wait fire once.
        activeJob?.cancel()
        activeJob = observeLogin(eventOrigin) {
            triggerAction()
            activeJob?.cancel()
        }
    }

    private fun selectTab(selectTab: MenuItem2) {
        // if already selected in a previous state, skip..
        if (mutableState.value.tabs.findSelected() != selectTab) {
            mutableState.update { state ->
                state.copy(tabs = state.tabs.map { item ->
                    val selected = item.sameTabType(selectTab) && item.isSelected.not()
                    if ((selected) || (item.isSelected)) {
                        when (item) {
                            is MenuItem2.LatestNews -> MenuItem2.LatestNews(selected)
                            is MenuItem2.SavedArticles -> MenuItem2.SavedArticles(selected)
                            is MenuItem2.Topic -> item.copy(isSelected = selected)
                        }
                    } else {
                        item
                    }
                })
            }
            sendUiEvent(MyNewsUiEvent.TabSelected(selectTab))
        }
    }

    /**
     * Topics match by key alone, so two Topic tabs with different names but the same key count as
     * one tab. Other tabs match by class.
     */
    private fun MenuItem2.sameTabType(other: MenuItem2) =
        if (this is MenuItem2.Topic && other is MenuItem2.Topic) {
            topicKey == other.topicKey
        } else {
            this::class == other::class
        }

    private fun sendUiEvent(event: MyNewsUiEvent) {
        // With no replay or buffer, an event emitted while nothing collects uiEvents is dropped.
        viewModelScope.launch {
            events.emit(event)
        }
    }

    override fun onCleared() {
        super.onCleared()
        activeJob?.cancel()
    }

    fun handleIntent(intent: RootAction) {
        when (intent) {
            RootAction.OpenEdit -> onLoginRequested()
            is RootAction.SelectTab -> selectTab(intent.tab)
        }
    }
}
