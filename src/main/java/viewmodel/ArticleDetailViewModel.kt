/*
 * Connects an Android ViewModel to an MVIKotlin store, built on first use from the ArticleUi kept
 * in the SavedStateHandle and the given executor. A view attaches through bind: store states are
 * rendered by the view, store labels go to its handleSideEffect, and view events pass through
 * mapToViewState into the store as contract events. The helpers setFragmentVisible and onRetry
 * send contract events to the store directly, skipping the mapper. The store is the one piece of
 * shared state and is disposed in onCleared.
 */
package viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.domain.model.ArticleUi
import kotlinx.coroutines.flow.map
import mvi.MviView

class ArticleDetailViewModel(
    articleDetailExecutor: ArticleDetailExecutor,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Lazy, so the store is built on the first access from bind, setFragmentVisible, onRetry or
     * onCleared; if none of the others ran first, onCleared builds the store only to dispose it.
     */
    private val store: ArticleContract by lazy {
        createState(
            savedStateHandle,
            articleDetailExecutor
        )
    }

    // Maps view events to store intents.
    private val eventMapper: (ArticleEvent) -> ArticleContract.Event = { mapToViewState(it) }

    companion object {
        private fun createState(
            savedStateHandle: SavedStateHandle,
            articleDetailExecutor: ArticleDetailExecutor
        ): ArticleContract {
            // Precondition: the handle must hold an ArticleUi under the key "articleUi"; if it is
            // absent, the !! throws a NullPointerException on the first store access, not when the
            // ViewModel is constructed.
            val articleUi = savedStateHandle.get<ArticleUi>("articleUi")!!
            // LoggingStoreFactory wraps DefaultStoreFactory so the created store logs its intents
            // and states; the topic key is read from the article itself rather than passed in
            // separately.
            return ArticleDetailStoreFactory(
                LoggingStoreFactory(DefaultStoreFactory()),
                articleDetailExecutor
            ).create(articleUi, articleUi.topicKey)
        }

        /**
         * The when is an expression with no else branch, so every ArticleEvent case must be listed
         * and a new event fails to compile until it gets a branch here. Several view events map to
         * one contract event, so the store cannot tell them apart.
         */
        private fun mapToViewState(event: ArticleEvent): ArticleContract.Event =
            when (event) {
                is ArticleEvent.Resume -> ArticleContract.Event.Resume(
                    event.displayBlurredBackground, event.isWelveRixArticle, event.referrer
                )
                is ArticleEvent.Pause -> ArticleContract.Event.Pause(
                    event.percentageViewed, event.isActivityResumed
                )
                // Cases without "is" are singleton events matched by equality; they carry no data
                // to forward.
                ArticleEvent.Destroy -> ArticleContract.Event.Destroy
                is ArticleEvent.LoadAds -> ArticleContract.Event.LoadAds(event.currentTopicAdId)
                is ArticleEvent.AuthorClicked -> ArticleContract.Event.AuthorClicked(event.author)
                is ArticleEvent.GalleryClicked -> ArticleContract.Event.GalleryClicked(event.articleLightContent)
                ArticleEvent.LeadMediaTagClicked -> ArticleContract.Event.LeadMediaTagClicked
                is ArticleEvent.MoreTagsClicked -> ArticleContract.Event.MoreTagsClicked(event.tag)
                is ArticleEvent.GenericVideoClicked -> ArticleContract.Event.GenericVideoClicked(event.articleLightContent)
                ArticleEvent.LeadMediaClicked -> ArticleContract.Event.LeadMediaClicked
                ArticleEvent.OpenCommentsClicked -> ArticleContract.Event.OpenCommentsClicked
                is ArticleEvent.YouTubeClicked -> ArticleContract.Event.YouTubeClicked(event.articleLightContent)
                is ArticleEvent.ShareContentClicked -> ArticleContract.Event.ShareContentClicked(
                    event.shareArticleTitleString, event.shareIdTypeString
                )
                is ArticleEvent.SubscribeRequested -> ArticleContract.Event.SubscriptionTriggerClicked(event.trigger)
                is ArticleEvent.SignInClicked -> ArticleContract.Event.SignInClicked(event.ssoEventOrigin)
                is ArticleEvent.RefreshArticle -> ArticleContract.Event.RefreshArticle
                ArticleEvent.PrimaryTagPlacementClicked -> ArticleContract.Event.PrimaryTagPlacementClicked
                ArticleEvent.WhatsAppPlacementClicked -> ArticleContract.Event.WhatsAppPlacementClicked
                ArticleEvent.WhatsAppPrivacyPolicyClicked -> ArticleContract.Event.WhatsAppPrivacyPolicyClicked
                ArticleEvent.RequestTextToSpeech -> ArticleContract.Event.RequestTextToSpeech
                is ArticleEvent.RefreshAfterRequestTextToSpeech -> ArticleContract.Event.RefreshAfterRequestTextToSpeech(
                    event.articleId, event.textToSpeechState
                )
                ArticleEvent.SavedArticleClicked -> ArticleContract.Event.SavedArticleClicked
                is ArticleEvent.ImageClicked -> ArticleContract.Event.ImageClicked(event.content)
                is ArticleEvent.TrackArticleScroll -> ArticleContract.Event.TrackArticleScroll(
                    event.scrollPercentage
                )
                is ArticleEvent.RecommendedArticleClicked -> ArticleContract.Event.RecommendedArticleClicked(
                    event.url,
                    event.articleId,
                    event.referrer
                )
                ArticleEvent.IncrementPrimaryTagPlacementCount -> ArticleContract.Event.IncrementPrimaryTagPlacementCount
                ArticleEvent.TrackWhatsAppPlacementDisplayed -> ArticleContract.Event.TrackWhatsAppPlacementDisplayed
                is ArticleEvent.NotificationsPlacementClicked -> ArticleContract.Event.NotificationsPlacementClicked(event.shouldRequestPermissions)
                ArticleEvent.TrackNotificationsPlacementDisplayed -> ArticleContract.Event.TrackNotificationsPlacementDisplayed
                ArticleEvent.DoNotIncrementPaywall -> ArticleContract.Event.DoNotIncrementPaywall
                // From here most events reuse contract events already produced above; for example,
                // CommentsClicked and OpenCommentsClicked both yield OpenCommentsClicked.
                ArticleEvent.CommentsClicked -> ArticleContract.Event.OpenCommentsClicked
                ArticleEvent.ListenClicked -> ArticleContract.Event.RequestTextToSpeech
                ArticleEvent.SaveClicked -> ArticleContract.Event.SavedArticleClicked
                is ArticleEvent.ShareClicked -> ArticleContract.Event.ShareContentClicked(
                    event.shareArticleTitleString, event.shareIdTypeString
                )
                ArticleEvent.MediaClicked -> ArticleContract.Event.LeadMediaClicked
                ArticleEvent.TagClicked -> ArticleContract.Event.LeadMediaTagClicked
                // GarlaTraShown is tracked the same as TrackNotificationsPlacementDisplayed.
                ArticleEvent.GarlaTraShown -> ArticleContract.Event.TrackNotificationsPlacementDisplayed
                is ArticleEvent.NotificationsToggled -> ArticleContract.Event.NotificationsPlacementClicked(event.shouldRequestPermissions)
                ArticleEvent.WhatsAppDismissClicked -> ArticleContract.Event.WhatsAppDismissClicked
                is ArticleEvent.ShareSubscriptionRequested -> ArticleContract.Event.SignInClicked(event.ssoEventOrigin)
            }
    }

    override fun onCleared() {
        super.onCleared()
        // Called after super so the store and its executor stop work when the ViewModel is cleared
        // for good.
        store.dispose()
    }

    fun bind(view: MviView<ArticleEvent, ArticleContract.State, ArticleContract.Effect>, lifecycle: Lifecycle) {
        // With CREATE_DESTROY, these bindings start when the lifecycle is created and stop when it
        // is destroyed, so the view only receives states while it exists.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            // Labels are one-shot effects such as navigation, passed to the view one by one, apart
            // from the rendered state.
            store.labels bindTo { view.handleSideEffect(it) }
            // Every raw view event goes through eventMapper before the store receives it.
            view.events.map { eventMapper(it) } bindTo store
            // A plain call inside the builder, so the store is initialised each time bind runs,
            // not when the lifecycle reaches create.
            store.init()
        }
    }

    fun setFragmentVisible(isFragmentVisible: Boolean) {
        // Sent straight to the store rather than as a view event, so it bypasses eventMapper and
        // works even without a bound view.
        store.accept(ArticleContract.Event.SetupPaywallIfNeeded(isFragmentVisible))
    }

    fun onRetry() {
        // Retry sends only the placements setup event; it carries no arguments and does not reload
        // the article content.
        store.accept(ArticleContract.Event.SetupPlacementsIfNeeded)
    }
}
