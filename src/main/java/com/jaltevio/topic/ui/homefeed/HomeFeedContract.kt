/*
 * Declares the contract of the home feed screen's MVIKotlin store: the intents the UI can send,
 * the state it renders and the effects it reacts to once. Callers push Intent values through the
 * store's accept, observe State and collect Effect values as the store's labels. The sealed
 * hierarchies let consumers match every case exhaustively, and the data classes compare instances
 * by their fields. Beyond the Store members, implementations must provide listenToUpdateEvents.
 */
package com.jaltevio.topic.ui.homefeed

import app.article.ui.ArticleAction2 as ArticleAction
import app.article.ui.HomeFeedItem as FeedEntry
import app.article.ui.HomeFeedPodcastEpisode
import app.article.ui.PlacementType
import app.feed.model.HomeFeedItem
import app.feed.model.NotificationType2 as NotificationType
import app.feed.model.Puzzle
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.util.SubscriptionTrigger
import com.arkivanov.mvikotlin.core.store.Store

/**
 * The three type arguments fill MVIKotlin's Store slots for intent, state and label, in that
 * order, so Effect is delivered through labels rather than being stored in State.
 */
interface HomeFeedContract : Store<HomeFeedContract.Intent, HomeFeedContract.State, HomeFeedContract.Effect> {

    /**
     * Lifecycle signals (Pause, Resume, Destroy), refresh triggers and user actions share one
     * sealed class, so a `when` expression over Intent must cover every subclass.
     */
    sealed class Intent {
        data object Pause : Intent()
        data object Resume : Intent()
        data object Destroy : Intent()
        data class RefreshAfterSubscription(val active: Boolean) : Intent()
        data object RefreshAfterMyNotifications : Intent()
        data object Refresh : Intent()
        data class FetchTopicsError(val error: Throwable) : Intent()
        data object LoadTopicsIntent :
            Intent()

        /**
         * TagClicked, CommentsClicked and TeaserClicked carry the same pair of fields, the click
         * action and the subscription flag, so handlers can read them in the same way.
         */
        data class TagClicked(
            val teaserArticleClick: ArticleAction,
            val isSubscriptionRequired: Boolean
        ) :
            Intent()

        data object RemoveAdsClicked : Intent()

        data class SavedArticleClicked(val teaserArticleClick: ArticleAction) : Intent()
        data class CommentsClicked(
            val teaserArticleClick: ArticleAction,
            val isSubscriptionRequired: Boolean
        ) :
            Intent()

        data class TeaserClicked(
            val teaserArticleClick: ArticleAction,
            val isSubscriptionRequired: Boolean
        ) :
            Intent()

        data object SnowfallCardDismissed : Intent()
        data class ContinueToTopicClicked(
            val topicKey: String,
            val topicName: String,
            val position: Int
        ) : Intent()

        data class PuzzleClicked(
            val puzzle: Puzzle
        ) : Intent()

        data class PodcastEpisodeClicked(
            val episode: HomeFeedPodcastEpisode
        ) : Intent()

        data class AnnouncementDismissed(val type: PlacementType): Intent()

        data class GarlaTraDismissed(
            val type: NotificationType
        ) : Intent()

        data object TrackNotificationsBellTapped : Intent()

        data class TrackHeaderDisplayed(
            val topicKey: String
        ) : Intent()

        data class OpenAuthFlow(val ssoEventOrigin: SsoEventOrigin): Intent()
    }

    /**
     * isSubscriptionActive has no default, so every State must be given it explicitly. The other
     * fields default to loading with no lists and no error, and a null list is a different value
     * from an empty one.
     */
    data class State(
        val isSubscriptionActive: Boolean,
        val homeFeedItems: List<HomeFeedItem>? = null,
        val teaserItems: List<FeedEntry>? = null,
        val cachedAdverts: List<FeedEntry>? = null,
        val isLoading: Boolean = true,
        val error: Throwable? = null
    )

    /**
     * Effects describe navigation, snackbars and dialogs. Because they are labels, a consumer
     * receives each one when it is emitted and can't read it back later from State.
     */
    sealed class Effect {
        /**
         * position and articleIds default to null, so a subscription can be opened with only a
         * trigger.
         */
        data class OpenSubscription(
            val trigger: SubscriptionTrigger,
            val position: Int? = null,
            val articleIds: List<String>? = null
        ) : Effect()

        data class OpenComments(
            val teaserArticleClick: ArticleAction
        ) : Effect()

        data class OpenArticleDetail(
            val position: Int,
            val articlesIds: List<String>
        ) : Effect()

        data class NotifyArticleUpdated(val originalPosition: Int) : Effect()
        data class ShowSavedArticleSnackbar(val showSavedArticle: Boolean) : Effect()
        data class OpenTag(
            val topicKey: String,
            val tagName: String,
            val position: Int
        ) : Effect()

        data class StartSingleTopic(
            val topicKey: String,
            val topicName: String,
            val position: Int
        ) : Effect()

        data class OpenPuzzle(
            val puzzle: Puzzle
        ) : Effect()

        data class OpenPodcastEpisode(
            val episodeId: String
        ) : Effect()
        data class ShowUnVerifyDialog(val email: String):Effect()
        data class ShowLoginDialog(val eventOrigin: SsoEventOrigin) : Effect()
    }

    /**
     * Starts listening to the app's outcome, notification and subscription events, each turned
     * into an intent.
     */
    fun listenToUpdateEvents()
}
