/*
 * Turns the single topic screen's start action and user intents into repository calls, state
 * events and one-off labels. Starting the screen loads the topic and keeps the followed flag in
 * step with each user info emission. Follow requests must pass login and SSO checks before
 * toggling. Repository work runs on ioContext, while dispatch and publish run on mainContext,
 * which the base executor also uses for its scope.
 */
package com.jaltevio.topic.ui.single

import app.analytics3.TopicFollowTracker
import app.content.TopicProgressStore
import app.content.TopicRepository
import app.content.UserSession
import auth3.AuthManager
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Executor responsible for handling the business logic of the single topic screen.
 *
 * It has access to all needed dependencies to execute the right business logic for each action and
 * intent defined in the [SingleTopicRoute] and [SingleTopicStore.Intent2] respectively.
 *
 */
internal class SingleTopicExecutor(
    private val configRepository: UserSession,
    private val topicRepository: TopicRepository,
    private val loginRepository: AuthManager,
    private val userFollowedTopicsRepository: TopicProgressStore,
    private val shortcutsAnalyticsRepository: TopicFollowTracker,
    val mainContext: CoroutineDispatcher,
    ioContext: CoroutineDispatcher
) : CoroutineExecutor<SingleTopicStore.Intent2, SingleTopicRoute, SingleTopicStore.State, SingleTopicEvent, SingleTopicStore.Label>(mainContext) {

    val ioContext = ioContext

    /**
     * The followed flag is read before launching, so both the chosen call and the label's Follow
     * or Unfollow reflect the state at request time. For example, a followed topic calls
     * clearTopicProgress and is labelled Unfollow.
     */
    private fun followOrUnfollowCurrentTopic(state: SingleTopicStore.State) {
        val topicKey = state.topicKey
        // Followed state before the request decides between follow and unfollow
        val isFollowedTopic = userFollowedTopicsRepository.isTopicSaved(topicKey)
        scope.launch(ioContext) {
            val result = when (isFollowedTopic) {
                true -> userFollowedTopicsRepository.clearTopicProgress(topicKey)
                false -> userFollowedTopicsRepository.hasCompletedTopic(topicKey)
            }
            withContext(mainContext) {
                // Only a successful call re-reads the saved flag into state; the label is
                // published either way and carries the result.
                if (result) {
                    val followedState = userFollowedTopicsRepository.isTopicSaved(topicKey)
                    dispatch(SingleTopicEvent.UpdateFollowedState(followedState))
                }
                publish(
                    SingleTopicStore.Label.TopicFollowActionResult(
                        when (isFollowedTopic) {
                            true -> SingleTopicStore.Label.TopicFollowActionResult.FollowAction.Unfollow
                            false -> SingleTopicStore.Label.TopicFollowActionResult.FollowAction.Follow
                        },
                        result
                    )
                )
            }
        }
    }

    private fun loadTopic(topicKey: String) {
        scope.launch {
            // stateIn starts collecting in this coroutine's scope, so every later userInfoFlow
            // emission re-reads isTopicSaved and dispatches the flag.
            loginRepository.userInfoFlow.onEach {
                userFollowedTopicsRepository.isTopicSaved(topicKey).let { followedState ->
                    dispatch(SingleTopicEvent.UpdateFollowedState(followedState))
                }
            }.stateIn(this)
        }

        scope.launch {
            // A null topic publishes the loading-error label instead of an event; the non-forced
            // refresh below runs afterwards in both cases.
            withContext(ioContext) { topicRepository.getTopic(topicKey) }
                ?.let { dispatch(SingleTopicEvent.TopicLoaded(it)) }
                ?: publish(SingleTopicStore.Label.ShowSnackBarErrorTopicLoading)

            withContext(ioContext) {
                topicRepository.refreshTopic(topicKey, force = false)
            }
        }
    }

    /**
     * The checks run in order. Not logged in shows the login dialog, SSO disabled shows the
     * unverify dialog with the provider name, and only then is the toggle attempted.
     */
    private fun followOrUnfollowWhenAuthorised(state: SingleTopicStore.State) {
        if (!loginRepository.isLoggedIn) {
            publish(SingleTopicStore.Label.ShowLoginDialog)
            return
        }
        if (!loginRepository.isSsoEnabled) {
            publish(
                SingleTopicStore.Label.ShowUnVerifyDialog(
                    loginRepository.providerName
                )
            )
            return
        }
        followOrUnfollowCurrentTopic(state)
    }

    private fun onSwipeToRefresh(state: SingleTopicStore.State) {
        // Both refreshes run one after the other in a single coroutine; the config refresh is
        // forced while the topic refresh is not.
        scope.launch(ioContext) {
            topicRepository.refreshTopic(state.topicKey, force = false)
            configRepository.refreshConfig(force = true)
        }
    }

    private fun handleMenuItem(menuItemId: SingleTopicStore.ShortcutEvent, topicKey: String) {
        when (menuItemId) {
            // TOPIC_OPENED is the only shortcut handled, and it is reported as a topic follow for
            // the current key.
            SingleTopicStore.ShortcutEvent.TOPIC_OPENED -> shortcutsAnalyticsRepository.trackTopicFollow(topicKey)
        }
    }

    override fun executeAction(action: SingleTopicRoute) {
        when (action) {
            is SingleTopicRoute.StartSingleTopic -> {
                // The key is read from the current store state rather than carried by the action.
                loadTopic(topicKey = state().topicKey)
            }
        }
    }

    override fun executeIntent(intent: SingleTopicStore.Intent2) {
        when (intent) {
            is SingleTopicStore.Intent2.TrackShortcuts -> {
                handleMenuItem(
                    intent.shortcutEvent,
                    state().topicKey
                )
            }
            SingleTopicStore.Intent2.OnSwipeToRefresh -> onSwipeToRefresh(state())
            SingleTopicStore.Intent2.RequestFollowOrUnfollowTopic -> followOrUnfollowWhenAuthorised(state())
        }
    }
}
