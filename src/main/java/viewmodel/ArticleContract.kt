/*
 * Defines the contract for an article screen's store built on MVIKotlin. The UI sends Event values
 * in, observes State, and receives one-shot Effect values out. Event covers lifecycle steps,
 * clicks, text-to-speech, ad loading and tracking. Effect asks the view to navigate, open dialogs,
 * share, refresh or place ads. State holds the article, its topic key and its loaded content.
 * Store is imported under the alias Mvi, so the interface inherits the store's accept, state and
 * labels members and adds one member of its own.
 */
package viewmodel

import ads.AdContainer
import app.feed.model.ArticleElementType
import app.feed.model.ShareTarget
import android.content.Intent
import com.jaltevio.domain.api.ads.AdvertData
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.domain.model.textToSpeech.TextToSpeechState
import com.jaltevio.domain.util.SubscriptionTrigger
import com.arkivanov.mvikotlin.core.store.Store as Mvi

/**
 * The three type arguments map Event to the store's intent, State to its state and Effect to its
 * labels. A caller therefore feeds Event instances to accept and collects Effect instances from
 * labels.
 */
interface ArticleContract : Mvi<ArticleContract.Event, ArticleContract.State, ArticleContract.Effect> {

    /**
     * This is a plain method outside the Event hierarchy, so callers invoke it directly instead of
     * dispatching through accept. The contract sets no order between this call and Resume or
     * Destroy.
     */
    fun listenToRemoteContentProcessor()

    /**
     * Inputs sent through accept. Each data object has no payload and is a single instance. Data
     * classes compare by their fields, so two Pause events with the same percentageViewed and
     * isActivityResumed are equal.
     */
    sealed class Event {
        data class SubscriptionTriggerClicked(val trigger: SubscriptionTrigger) : Event()
        data object IncrementPrimaryTagPlacementCount : Event()
        data object DoNotIncrementPaywall : Event()
        data class ShareContentClicked(val shareArticleTitleString: String, val shareIdTypeString: String) : Event()
        data object OpenCommentsClicked : Event()
        data class SetupPaywallIfNeeded(val isFragmentVisible: Boolean) : Event()
        data class ContentJobProcessDone(val articleId: String, val isParsingError: Boolean) : Event()
        data class LoadAds(val currentTopicAdId: String?) : Event()
        data class Resume(val displayBlurredBackground: Boolean, val isWelveRixArticle: Boolean, val referrer: String?) : Event()
        data class Pause(val percentageViewed: Int, val isActivityResumed: Boolean) : Event()
        data object Destroy : Event()
        data object SetupPlacementsIfNeeded : Event()
        data object PrimaryTagPlacementClicked : Event()
        data object WhatsAppPlacementClicked : Event()
        data object WhatsAppDismissClicked : Event()
        data object SavedArticleClicked : Event()
        data object LeadMediaClicked : Event()
        data object LeadMediaTagClicked : Event()
        data object RequestTextToSpeech : Event()
        // Carries the same two kinds of value as Effect.RefreshWhenTextToSpeechEvent: an article
        // id paired with a TextToSpeechState.
        data class RefreshAfterRequestTextToSpeech(
            val articleId: String,
            val textToSpeechState: TextToSpeechState
        ) : Event()

        data class ImageClicked(val content: ImageContent) : Event()
        data class AuthorClicked(val author: Author) : Event()
        data class MoreTagsClicked(val tag: Tag) : Event()
        data class NotificationsPlacementClicked(val shouldRequestPermissions: Boolean) : Event()
        data object TrackNotificationsPlacementDisplayed : Event()
        data class TrackArticleScroll(val scrollPercentage: Int) : Event()
        data class GalleryClicked(val articleLightContent: Content?) : Event()
        // This shares its simple name with Effect.RefreshArticle. Code that imports both nested
        // types must qualify them as Event.RefreshArticle and Effect.RefreshArticle.
        data object RefreshArticle : Event()
        data object TrackWhatsAppPlacementDisplayed : Event()
        data object WhatsAppPrivacyPolicyClicked : Event()
        data class GenericVideoClicked(val articleLightContent: Content?) : Event()
        data class YouTubeClicked(val articleLightContent: Content?) : Event()
        data class SignInClicked(val ssoEventOrigin: SsoEventOrigin) : Event()
        data class RecommendedArticleClicked(
            val url: String,
            val articleId: String,
            val referrer: String
        ) : Event()
    }

    /**
     * One-shot outputs published as labels. Unlike State, labels are not retained, so a view that
     * subscribes after an Effect is emitted does not receive it.
     */
    sealed class Effect {
        data class OpenGallery(val content: Content?) : Effect()
        data class OpenSubscriptionDialog(val trigger: SubscriptionTrigger) : Effect()
        data object OnTopicAddedFromRecommendationPlacement : Effect()
        data class OpenSingleTopic(val topicKey: String, val activityTitle: String) : Effect()
        data object ReplaceMoreTagsWithPrimaryTagPlacement : Effect()
        data object RemovePaywall : Effect()
        data object SavedArticleRemoved : Effect()
        data object SavedArticleAdded : Effect()
        data class AddFirstPlacement(val placementType: ShareTarget) : Effect()
        data class RefreshWhenTextToSpeechEvent(val articleId: String, val state: TextToSpeechState) : Effect()
        /**
         * Holds an Android Intent, so this Effect carries a platform object rather than plain
         * data.
         */
        data class ShareArticle(val intent: Intent) : Effect()
        data class ShowUnVerifyDialog(val email: String) : Effect()
        data object SetupPaywall : Effect()
        data class OpenImage(val content: ImageContent) : Effect()
        data class OpenComments(val articleUi: ArticleUi) : Effect()
        data class DisplayBlurredBackground(val imageUrl: String) : Effect()
        data class OpenWhatsAppGroup(val url: String) : Effect()
        data class OpenWebPrivacyPolicy(val url: String) : Effect()
        data object OpenNotificationSettings : Effect()
        data object RequestNotificationsPermission : Effect()
        /**
         * Bundles the ad configuration with the two flags the view needs to place the leaderboard.
         * isArticleLocked repeats the State flag of the same name at the moment of emission.
         */
        data class LoadLeaderboardAd(
            val config: AdvertData,
            val arePushSectionsAvailable: Boolean,
            val isArticleLocked: Boolean
        ) : Effect()

        /**
         * Passes the AdContainer itself through the label. Ownership of the ad view moves to
         * whichever subscriber handles it.
         */
        data class OnAdLoaded(
            val adView: AdContainer,
            val index: Int,
            val isArticleLocked: Boolean
        ) : Effect()

        data class ShowLeaderboardAd(val adView: AdContainer, val isArticleLocked: Boolean) : Effect()
        data object HideLeaderboardAd : Effect()
        data object RefreshArticle : Effect()
        data class OpenVideo(
            val articleUi: ArticleUi,
            val contentType: ArticleElementType,
            val content: Content
        ) : Effect()
        data class OpenLoginDialog(val origin: SsoEventOrigin) : Effect()
        data class OnArticleSelectedNotifyActivity(val articleUi: ArticleUi) : Effect()
    }

    /**
     * An immutable snapshot that changes only by copying. Only articleUi and topicKey have no
     * default, so every State must be built with both. Until new values are copied in, queryString
     * and contentList stay null, every flag stays false, and firstPlacement stays
     * ShareTarget.NoneTarget.
     */
    data class State(
        val articleUi: ArticleUi,
        val topicKey: String,
        val queryString: String? = null,
        val isContentLoaded: Boolean = false,
        val contentList: List<Content>? = null,
        val isArticleLocked: Boolean = false,
        val displayPrimaryTagPlacement: Boolean = false,
        val firstPlacement: ShareTarget = ShareTarget.NoneTarget,
        val shouldDisplayPaywall: Boolean = false,
        val shouldShowWebView: Boolean = false
    )
}
