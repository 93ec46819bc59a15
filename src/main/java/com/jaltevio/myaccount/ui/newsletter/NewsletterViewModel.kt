/*
 * A ViewModel that shows a newsletter screen the user's login state, subscription state and
 * provider name, plus a queue of one-time UI events, each as a read-only StateFlow. All three
 * states are read from their managers once at construction and again only when refresh() is
 * called. subscribeToNewsletter() runs a sync on ioContext and appends a success or failure event.
 * The UI is expected to call removeEvent once it has handled an event, or the event stays in the
 * list.
 */
package com.jaltevio.myaccount.ui.newsletter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.content.SyncTask
import auth3.AuthManager
import app.subscription4.SubscriptionManager
import newsletter.events.NewsletterUiEvent
import newsletter.events.SubscribeOutcome
import result.Failure
import result.Success
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class NewsletterViewModel(
    private val newsletterRepository: SyncTask,
    private val loginRepository: AuthManager,
    private val subscriptionRepository: SubscriptionManager,
    private val ioContext: CoroutineDispatcher
) : ViewModel() {

    /**
     * This is a snapshot taken at construction and does not track later login changes until
     * refresh() runs.
     */
    private val loggedInState = MutableStateFlow(loginRepository.isLoggedIn)
    val loggedInFlow = loggedInState.asStateFlow()

    private val subscribedState = MutableStateFlow(subscriptionRepository.isSubscribed())
    val subscribedFlow = subscribedState.asStateFlow()

    private val emailState = MutableStateFlow(loginRepository.providerName)
    val emailFlow = emailState.asStateFlow()

    /**
     * A list is used so that several outcomes can wait at once when the UI has not yet consumed an
     * earlier one.
     */
    private val eventsState: MutableStateFlow<List<NewsletterUiEvent>> = MutableStateFlow(emptyList())
    val eventsFlow = eventsState.asStateFlow()

    private fun addEvent(event: SubscribeOutcome, data: Any? = null) {
        // update() retries until its compare-and-set succeeds, so appends from the IO coroutine
        // and removals from the UI cannot overwrite each other.
        eventsState.update { currentEvents ->
            currentEvents + newsletter.events.NewsletterUiEvent(eventType = event, data = data)
        }
    }

    /**
     * Every event with a matching uuid is removed. A uuid that is not in the list leaves the list
     * unchanged.
     */
    fun removeEvent(event: NewsletterUiEvent) {
        eventsState.update { currentEvents ->
            currentEvents.filterNot { it.uuid == event.uuid }
        }
    }

    fun refresh() {
        loggedInState.value = loginRepository.isLoggedIn
        emailState.value = loginRepository.providerName
        subscribedState.value = subscriptionRepository.isSubscribed()
    }

    fun subscribeToNewsletter() {
        // viewModelScope cancels the sync if the ViewModel is cleared, so that no event is added
        // after the screen is gone.
        viewModelScope.launch {
            withContext(ioContext) {
                when (val result = newsletterRepository.performSync()) {
                    is Success -> addEvent(SubscribeOutcome.SubscribeSuccessful)
                    is Failure -> addEvent(SubscribeOutcome.SubscribeUnsuccessful)
                }
            }
        }
    }

}
