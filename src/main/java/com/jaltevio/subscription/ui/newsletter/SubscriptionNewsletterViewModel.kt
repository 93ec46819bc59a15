/*
 * Runs a sync task on ioContext and records its result as a pending UI event in a StateFlow list,
 * which the fragment reads and clears event by event. userToken and isLoggedIn are read from the
 * injected auth manager and config each time they are accessed.
 */
package com.jaltevio.subscription.ui.newsletter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.content.SyncTask
import app.subscription.AppConfig
import auth3.AuthManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import newsletter.events.NewsletterUiEvent
import newsletter.events.SubscribeOutcome
import result.Failure
import result.Success

class SubscriptionNewsletterViewModel(
    private val newsletterRepository: SyncTask,
    private val loginRepository: AuthManager,
    private val flavorConfig: AppConfig,
    private val ioContext: CoroutineDispatcher,
) :
    ViewModel() {

    /**
     * Holds a list rather than a single value, so outcomes queue up until the fragment removes
     * them.
     */
    private val _events = MutableStateFlow(emptyList<NewsletterUiEvent>())
    val events: StateFlow<List<NewsletterUiEvent>> = _events.asStateFlow()

    private fun addEvent(event: SubscribeOutcome, data: Any? = null) {
        // update applies the change atomically, so events added concurrently are not lost.
        _events.update { it + NewsletterUiEvent(event, data) }
    }

    /**
     * Only the entry with a matching uuid is dropped, and an unknown uuid leaves the list
     * unchanged.
     */
    fun removeEvent(event: NewsletterUiEvent) = _events.update { current ->
        current.filter { it.uuid != event.uuid }
    }

    val userToken: String
        get() = loginRepository.providerName

    val isLoggedIn: Boolean
        get() = flavorConfig.isAdsEnabled

    fun subscribeToNewsletter() {
        viewModelScope.launch {
            withContext(ioContext) {
                // Success queues SubscribeSuccessful, and Failure queues SubscribeUnsuccessful.
                when (newsletterRepository.performSync()) {
                    is Success -> addEvent(SubscribeOutcome.SubscribeSuccessful)
                    is Failure -> addEvent(SubscribeOutcome.SubscribeUnsuccessful)
                }
            }
        }
    }
}
