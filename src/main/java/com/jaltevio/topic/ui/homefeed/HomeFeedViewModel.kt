/*
 * Connects a home feed fragment to an MVIKotlin store built from the given executor, and keeps the
 * feed's scroll position in the SavedStateHandle. When the view is created, the store's states are
 * rendered by the fragment and its labels go to handleSideEffect. Fragment events flow back as
 * HomeFeedAction values and are mapped to store intents; some click intents also get a paywall
 * flag. The bindings are declared before the store's init and update listening are started. When
 * the ViewModel is cleared, the store gets a Destroy intent and is then disposed.
 */
package com.jaltevio.topic.ui.homefeed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.jaltevio.topic.ui.homefeed.HomeFeedContract.Intent as Intent2
import app.subscription.AppConfig
import kotlinx.coroutines.flow.map
import timber.log.Timber
import app.subscription4.SubscriptionManager

internal class HomeFeedViewModel(
    homeFeedExecutor: HomeFeedExecutor,
    private val handle: SavedStateHandle,
    private val flavorConfig: AppConfig,
    private val subscriptionAccessor: SubscriptionManager,
) : ViewModel() {
    /**
     * The logging factory wraps the default one, so this store's intents, states and labels are
     * logged. The subscription manager is passed in at creation.
     */
    private val store = HomeFeedStoreFactory(
        LoggingStoreFactory(DefaultStoreFactory()),
        homeFeedExecutor,
    ).create(subscriptionAccessor)

    /**
     * Held as a function value so it can be passed to events.map. It delegates to updateState, so
     * subscription status is read again for each event.
     */
    private val stateMapper: (HomeFeedAction) -> Intent2 = { updateState(it) }

    override fun onCleared() {
        super.onCleared()
        // Sent before dispose so the store still receives it; after dispose it would no longer be
        // delivered.
        store.accept(Intent2.Destroy)
        store.dispose()
    }

    fun clearScrollState() {
        // Setting null removes the saved position, so getScrollState returns null until the next
        // save.
        handle[SCROLL_STATE] = null
    }

    fun getScrollState(): ScrollState? {
        return handle.get<ScrollState>(SCROLL_STATE)
    }

    fun onViewCreated(view: HomeFeedFragment, lifecycle: Lifecycle) {
        // In CREATE_DESTROY mode, the bindings are active from the lifecycle's create to its
        // destroy.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) { bindFragment(view, this) }
    }

    private fun bindFragment(fragment: HomeFeedFragment, bind: BindingsBuilder) {
        with(bind) {
            store.states bindTo fragment // render store states in the view
            store.labels bindTo { fragment.handleSideEffect(it) }
            fragment.events.map(stateMapper) bindTo store
        }
        // Both calls run each time onViewCreated binds a fragment, after the three bindings have
        // been declared.
        store.init()
        store.listenToUpdateEvents()
    }

    fun saveScrollState(type: ScrollState.Type, position: Int) {
        Timber.tag("HomeScroll").d("update scroll, type: $type, position: $position")
        // Stored under one key, so each save replaces the previous type and position. ScrollState
        // must be a type that SavedStateHandle can persist.
        handle[SCROLL_STATE] = ScrollState(type, position)
    }

    /**
     * The result is true only when all three hold. For example, a non-subscriber opening a
     * subscription-only article with offline enabled gets true, while a subscriber always gets
     * false.
     */
    private fun isPaywallRequired(isArticleSubscriptionRequired: Boolean): Boolean {
        return if (!subscriptionAccessor.isSubscribed() && isArticleSubscriptionRequired &&
            flavorConfig.isOfflineEnabled
        ) {
            true
        } else {
            false
        }
    }

    /**
     * Only TeaserClicked, TagClicked and CommentsClicked compute a paywall flag;
     * SavedArticleClicked passes its click through without one. With no else branch, each new
     * HomeFeedAction subtype needs a branch here for this to compile.
     */
    private fun updateState(action: HomeFeedAction) = when (action) {
        HomeFeedAction.Refresh -> Intent2.Refresh
        is HomeFeedAction.TeaserClicked -> Intent2.TeaserClicked(
            teaserArticleClick = action.teaserArticleClick,
            isSubscriptionRequired = isPaywallRequired(action.teaserArticleClick.articleUi.subscriptionRequired)
        )

        is HomeFeedAction.SavedArticleClicked -> Intent2.SavedArticleClicked(
            teaserArticleClick = action.teaserArticleClick
        )

        is HomeFeedAction.TagClicked -> Intent2.TagClicked(
            teaserArticleClick = action.teaserArticleClick,
            isSubscriptionRequired = isPaywallRequired(action.teaserArticleClick.articleUi.subscriptionRequired)
        )

        is HomeFeedAction.CommentsClicked -> Intent2.CommentsClicked(
            teaserArticleClick = action.teaserArticleClick,
            isSubscriptionRequired = isPaywallRequired(action.teaserArticleClick.articleUi.subscriptionRequired)
        )

        is HomeFeedAction.RemoveAdsClicked -> Intent2.RemoveAdsClicked
        is HomeFeedAction.ContinueToTopicClicked -> Intent2.ContinueToTopicClicked(
            topicKey = action.topicKey,
            topicName = action.topicName,
            position = action.position
        )

        is HomeFeedAction.TrackHeaderDisplayed -> Intent2.TrackHeaderDisplayed(
            topicKey = action.topicKey
        )

        HomeFeedAction.Pause -> Intent2.Pause
        HomeFeedAction.Resume -> Intent2.Resume
        is HomeFeedAction.GarlaTraDismissed ->
            Intent2.GarlaTraDismissed(type = action.type)

        is HomeFeedAction.OpenAuthFlow -> Intent2.OpenAuthFlow(
            ssoEventOrigin = action.ssoEventOrigin
        )

        is HomeFeedAction.AnnouncementDismissed -> {
            Intent2.AnnouncementDismissed(type = action.type)
        }

        HomeFeedAction.TrackNotificationsBellTapped -> {
            Intent2.TrackNotificationsBellTapped
        }

        is HomeFeedAction.SnowfallCardDismissed -> {
            Intent2.SnowfallCardDismissed
        }

        is HomeFeedAction.PuzzleClicked -> Intent2.PuzzleClicked(puzzle = action.puzzle)
        is HomeFeedAction.PodcastEpisodeClicked -> {
            Intent2.PodcastEpisodeClicked(
                action.episode
            )
        }
    }

    companion object {
        /**
         * The SavedStateHandle key shared by the save, read and clear methods.
         */
        private const val SCROLL_STATE = "scrollState"
    }
}
