/*
 * Turns puzzle-screen intents into screen states and one-off effects for an MVIKotlin store.
 * Construction starts two collectors: one on subscription status, which reloads content when the
 * premium flag changes, and one on shared app events, which re-fetches puzzles after a success
 * result. Loading fetches puzzles and refreshes the premium topic on the IO dispatcher, then
 * dispatches Ready on the main dispatcher. The other intents only publish effects. The premium
 * flag is written by the status collector and read whenever a Ready state is built.
 */
package com.jaltevio.puzzles.ui

import app.content.TopicRepository
import app.content.UserSession
import app.digest.content.TeaserItem
import app.events.AppEvent
import app.events.EventBus
import app.feed.model.Puzzle
import app.subscription4.SubscriptionManager
import auth3.AuthManager
import com.jaltevio.domain.util.SubscriptionTrigger
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.jaltevio.puzzles.ui.PuzzleStore.Effect
import com.jaltevio.puzzles.ui.PuzzleStore.Intent.*
import com.jaltevio.puzzles.ui.PuzzleStore.State
import com.jaltevio.puzzles.ui.ScreenState.*
import timber.log.Timber
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retry

class PuzzleExecutor(
    private val configRepository: UserSession,
    private val topicRepository: TopicRepository,
    private val subscriptionRepository: SubscriptionManager,
    private val loginRepository: AuthManager,
    val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
) : CoroutineExecutor<PuzzleStore.Intent, Unit, State, ScreenState, Effect>(mainContext) {

    /**
     * Last subscription status seen by listenForEvents; when true, Ready's subscribed flag is true
     * without asking subscriptionRepository.
     */
    private var premium: Boolean = false
    private val premiumTopic = "premium_puzzles"

    val isPremium get() = premium
    /**
     * Both collectors launch in the constructor, so they run before any intent arrives.
     */
    init {
        registerForUpdateEvent()
        listenForEvents()
    }

    fun setPremium(isPremium: Boolean) {
        premium = isPremium
    }

    override fun executeIntent(intent: PuzzleStore.Intent) {
        when (intent) {
            LoadContent -> loadContent()
            is OpenLogin -> emitIdleState()
            is OpenPuzzles -> emitItemAction(intent.item)
            is OpenSubscription -> emitSubscriptionTrigger(intent.trigger)
            // A failed fetchManageUri is only logged, and no effect is published.
            OpenManage -> scope.launch {
                runCatching {
                    subscriptionRepository.fetchManageUri()
                }.onSuccess {
                    publish(Effect.OpenManage(it))
                }.onFailure {
                    Timber.e(it)
                }
            }
        }
    }

    /**
     * Called from coroutines on ioContext, so that dispatch runs on mainContext.
     */
    private fun dispatchOnMainContext(state: ScreenState) {
        scope.launch(mainContext) {
            dispatch(state)
        }
    }

    private fun listenForEvents() {
        scope.launch {
            subscriptionRepository.observeStatus().collect { premium ->
                if (this@PuzzleExecutor.premium != premium) {
                    setPremium(premium)
                    loadContent()
                }
            }
        }
    }

    private fun loadContent() {
        // Loading is dispatched first; an empty puzzlesUrl leaves the screen in Loading.
        dispatch(Loading)
        val accessToken: String = configRepository.puzzlesUrl

        if (accessToken.isNotEmpty()) {
            scope.launch(ioContext) {
                // Puzzles are loaded before the topic refresh, so Ready carries the list fetched
                // before refreshing.
                val topics = fetchPuzzles(accessToken)

                // Refresh the premium puzzles topic, retrying up to 3 times
                val result = runCatching {
                    // retry(3) re-collects the flow up to three more times on an exception, so
                    // refreshPuzzles runs at most four times.
                    flow {
                        topicRepository.refreshPuzzles(
                            accessToken,
                            premiumTopic
                        )
                        emit(Unit)
                    }.retry(3).collect {}
                }

                result.exceptionOrNull()?.let { t -> Timber.e(t) }
                // The lambda yields Unit, so getOrNull is non-null only when a refresh attempt
                // succeeded; if all four fail, nothing more is dispatched and Loading stays.
                if (result.getOrNull() != null) {
                    // An empty topic list also leaves the screen in Loading.
                    if (topics.isNotEmpty()) {
                        // Example: with premium true the subscribed flag is true; with premium
                        // false it is subscriptionRepository.isSubscribed().
                        dispatchOnMainContext(
                            Ready(
                                configRepository.puzzleTabTitle,
                                configRepository.puzzleTabSubtitle.orEmpty(),
                                topics,
                                if (!isPremium) subscriptionRepository.isSubscribed() else true,
                                loginRepository.isLoggedIn,
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Both load paths pass premiumTopic together with the puzzles URL.
     */
    private suspend fun fetchPuzzles(puzzleUrl: String): List<Puzzle> {
        return topicRepository.loadPuzzles(puzzleUrl, premiumTopic)
    }

    private fun emitIdleState() {
        publish(Effect.ShowLoginDialog)
    }

    private fun emitItemAction(item: TeaserItem.ContentItem) {
        publish(Effect.OpenPuzzles(item))
    }

    private fun emitSubscriptionTrigger(subscriptionTrigger: SubscriptionTrigger) {
        publish(Effect.OpenSubscription(subscriptionTrigger))
    }

    private fun registerForUpdateEvent() {
        scope.launch {
            EventBus.sharedEvents
                .filter { it is AppEvent.ResultEvent }
                .collect {
                    // Other ResultEvent types are ignored; this path dispatches no Loading, skips
                    // the topic refresh and runs on the scope's own dispatcher.
                    if (it is AppEvent.ResultEvent.ResultSuccessEvent) {
                        val topics = fetchPuzzles(configRepository.puzzlesUrl)
                        if (topics.isNotEmpty()) {
                            dispatchOnMainContext(
                                Ready(
                                    configRepository.puzzleTabTitle,
                                    configRepository.puzzleTabSubtitle.orEmpty(),
                                    topics,
                                    if (!isPremium) subscriptionRepository.isSubscribed() else true,
                                    loginRepository.isLoggedIn,
                                )
                            )
                        }
                    }
                }
        }
    }
}
