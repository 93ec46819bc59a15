package com.jaltevio.topic.ui.single

import app.analytics3.TopicFollowTracker
import app.content.TopicProgressStore
import app.content.TopicRepository
import app.content.UserSession
import auth3.AuthManager
import jd.i_2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Executor responsible for handling the business logic of the single topic screen.
 *
 * It has access to all needed dependencies to execute the right business logic for each action and
 * intent defined in the [SingleTopicRoute] and [SingleTopicStore.Intent] respectively.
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
) : i_2<SingleTopicRoute, SingleTopicStore.Intent, SingleTopicStore.State, SingleTopicEvent, SingleTopicStore.Label>(mainContext) {

    val ioContext = ioContext

    private fun followOrUnfollowCurrentTopic(state: SingleTopicStore.State) {
        val topicKey = state.topicKey
        // Followed state before the request decides between follow and unfollow
        val isFollowedTopic = userFollowedTopicsRepository.isTopicSaved(topicKey)
        // The saved state is read before the launch, so the request and the label both use the
        // state at the time of the tap.
        v().launch(ioContext) {
            val result = when (isFollowedTopic) {
                true -> userFollowedTopicsRepository.clearTopicProgress(topicKey)
                false -> userFollowedTopicsRepository.hasCompletedTopic(topicKey)
            }
            // The reducer event and the label are sent on the main dispatcher.
            withContext(mainContext) {
                // A failed request leaves the shown state untouched; it is re-read from the store
                // rather than flipped, so it matches what was persisted.
                if (result) {
                    val followedState = userFollowedTopicsRepository.isTopicSaved(topicKey)
                    s(SingleTopicEvent.UpdateFollowedState(followedState))
                }
                // The label goes out even on failure, carrying the action attempted and whether it
                // succeeded.
                w(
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
        v().launch {
            // Every emission of user info, such as a login or logout, re-reads the saved state for
            // this topic.
            loginRepository.userInfoFlow.onEach {
                userFollowedTopicsRepository.isTopicSaved(topicKey).let { followedState ->
                    s(SingleTopicEvent.UpdateFollowedState(followedState))
                }
            }.stateIn(this)
        }

        v().launch {
            // The cached topic is shown first, or an error label if there is none; the refresh
            // runs only afterwards and its result is not sent from here.
            withContext(ioContext) { topicRepository.getTopic(topicKey) }
                ?.let { s(SingleTopicEvent.TopicLoaded(it)) }
                ?: w(SingleTopicStore.Label.ShowSnackBarErrorTopicLoading)

            withContext(ioContext) {
                topicRepository.refreshTopic(topicKey, userInitiated = false)
            }
        }
    }

    /**
     * Logged-out users get the login dialog; logged-in users without SSO get the unverified dialog
     * with the provider name. Only then is the request made.
     */
    private fun followOrUnfollowWhenAuthorised(state: SingleTopicStore.State) {
        if (!loginRepository.isLoggedIn) {
            w(SingleTopicStore.Label.ShowLoginDialog)
            return
        }
        if (!loginRepository.isSsoEnabled) {
            w(
                SingleTopicStore.Label.ShowUnVerifyDialog(
                    loginRepository.providerName
                )
            )
            return
        }
        followOrUnfollowCurrentTopic(state)
    }

    private fun onSwipeToRefresh(state: SingleTopicStore.State) {
        // The topic refresh finishes before the config refresh starts, since both run in order in
        // one coroutine.
        v().launch(ioContext) {
            topicRepository.refreshTopic(state.topicKey, userInitiated = false)
            configRepository.refreshConfig(userInitiated = true)
        }
    }

    private fun handleMenuItem(menuItemId: SingleTopicStore.ShortcutEvent, topicKey: String) {
        when (menuItemId) {
            SingleTopicStore.ShortcutEvent.TOPIC_OPENED -> shortcutsAnalyticsRepository.trackTopicFollow(topicKey)
        }
    }

    override fun t(action: SingleTopicRoute, getState: () -> SingleTopicStore.State) {
        when (action) {
            is SingleTopicRoute.StartSingleTopic -> {
                // State is read when the action arrives, so the key is the one held at start.
                loadTopic(topicKey = getState().topicKey)
            }
        }
    }

    override fun u(intent: SingleTopicStore.Intent, getState: () -> SingleTopicStore.State) {
        when (intent) {
            is SingleTopicStore.Intent.TrackShortcuts -> {
                handleMenuItem(
                    intent.shortcutEvent,
                    getState().topicKey
                )
            }
            SingleTopicStore.Intent.OnSwipeToRefresh -> onSwipeToRefresh(getState())
            SingleTopicStore.Intent.RequestFollowOrUnfollowTopic -> followOrUnfollowWhenAuthorised(getState())
        }
    }
}
