/*
 * Each subclass stands for one user action or lifecycle step: data objects carry nothing, and data
 * classes carry what the handler needs. The class is sealed, so a when used as a value over
 * ArticleEvent must cover every case, and a new event forces each such when to handle it. Some
 * pairs share a payload, such as ShareContentClicked and ShareClicked, or
 * NotificationsPlacementClicked and NotificationsToggled. They remain distinct types and never
 * compare equal.
 */
package viewmodel

import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.domain.model.textToSpeech.TextToSpeechState
import com.jaltevio.domain.util.SubscriptionTrigger

/**
 * Written (the class is not in the tree): what the article page's view and its holders send to
 * ArticleDetailViewModel, which maps each one to an ArticleContract.Event of the same meaning
 * (the rows' own names too: the action bar's, the lead media's, the placements').
 */
sealed class ArticleEvent {
    /**
     * Carries values read when the page resumes; only the referrer may be null.
     */
    data class Resume(val displayBlurredBackground: Boolean, val referrer: String?, val isWelveRixArticle: Boolean) : ArticleEvent()
    /**
     * percentageViewed here and TrackArticleScroll's scrollPercentage are plain Ints; nothing in
     * these events limits them to 0..100.
     */
    data class Pause(val percentageViewed: Int, val isActivityResumed: Boolean) : ArticleEvent()
    data object Destroy : ArticleEvent()
    data class LoadAds(val currentTopicAdId: String?) : ArticleEvent()
    data class AuthorClicked(val author: Author) : ArticleEvent()
    /**
     * Gallery, generic video and YouTube clicks each carry the article's Content, which may be
     * null.
     */
    data class GalleryClicked(val articleLightContent: Content?) : ArticleEvent()
    data object LeadMediaTagClicked : ArticleEvent()
    data class MoreTagsClicked(val tag: Tag) : ArticleEvent()
    data class GenericVideoClicked(val articleLightContent: Content?) : ArticleEvent()
    data object LeadMediaClicked : ArticleEvent()
    data object OpenCommentsClicked : ArticleEvent()
    data class YouTubeClicked(val articleLightContent: Content?) : ArticleEvent()
    /**
     * Both share strings arrive already built, so the handler gets text rather than resource ids.
     */
    data class ShareContentClicked(val shareArticleTitleString: String, val shareIdTypeString: String) : ArticleEvent()
    data class SubscribeRequested(val trigger: SubscriptionTrigger) : ArticleEvent()
    data class SignInClicked(val ssoEventOrigin: SsoEventOrigin) : ArticleEvent()
    data object RefreshArticle : ArticleEvent()
    data object PrimaryTagPlacementClicked : ArticleEvent()
    data object WhatsAppPlacementClicked : ArticleEvent()
    data object WhatsAppPrivacyPolicyClicked : ArticleEvent()
    data object RequestTextToSpeech : ArticleEvent()
    /**
     * Carries the article id together with the text-to-speech state, so the refresh after
     * RequestTextToSpeech names which article it is for.
     */
    data class RefreshAfterRequestTextToSpeech(val articleId: String, val textToSpeechState: TextToSpeechState) : ArticleEvent()
    data object SavedArticleClicked : ArticleEvent()
    data class ImageClicked(val content: ImageContent) : ArticleEvent()
    data class TrackArticleScroll(val scrollPercentage: Int) : ArticleEvent()
    /**
     * All three fields are non-null Strings, unlike Resume's nullable referrer.
     */
    data class RecommendedArticleClicked(val url: String, val articleId: String, val referrer: String) : ArticleEvent()
    data object IncrementPrimaryTagPlacementCount : ArticleEvent()
    data object TrackWhatsAppPlacementDisplayed : ArticleEvent()
    data class NotificationsPlacementClicked(val shouldRequestPermissions: Boolean) : ArticleEvent()
    data object TrackNotificationsPlacementDisplayed : ArticleEvent()
    /**
     * Like every data object here, it has a single instance, so all events of this kind compare
     * equal.
     */
    data object DoNotIncrementPaywall : ArticleEvent()
    data object CommentsClicked : ArticleEvent()
    data object ListenClicked : ArticleEvent()
    data object SaveClicked : ArticleEvent()
    data class ShareClicked(val shareArticleTitleString: String, val shareIdTypeString: String) : ArticleEvent()
    data object MediaClicked : ArticleEvent()
    data object TagClicked : ArticleEvent()
    data object GarlaTraShown : ArticleEvent()
    data class NotificationsToggled(val shouldRequestPermissions: Boolean) : ArticleEvent()
    data object WhatsAppDismissClicked : ArticleEvent()
    data class ShareSubscriptionRequested(val ssoEventOrigin: SsoEventOrigin) : ArticleEvent()
}
