/*
 * Turns feed and card events into one sealed family of article actions. Each action carries the
 * clicked View, the position passed in by the caller and the ArticleUi it belongs to. Some actions
 * also carry data copied from the event, such as a topic key, a URL or a puzzle. Callers pass a
 * FeedEvent to ArticleActionFactory.create together with the position and article. The returned
 * action holds those two values next to the event's own fields.
 */
package app.article.ui

import android.view.View
import app.feed.model.Puzzle
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.util.SubscriptionTrigger

/**
 * Because the class is sealed, consuming code can match on ArticleAction2 with an exhaustive when
 * and no else branch. Every subclass declares view, position and articleUi again as constructor
 * parameters, so all of them stay in its equals, hashCode and copy.
 */
sealed class ArticleAction2 {
    /**
     * Comes from the position argument of create and is never read from the event, so it means
     * whatever the caller passes.
     */
    abstract val position: Int
    /**
     * Always the articleUi argument of create, shared unchanged by every action built in that
     * call.
     */
    abstract val articleUi: ArticleUi

    /**
     * Teaser, Comment, SavedArticle and Tag hold only the three shared fields, so two of them are
     * equal exactly when their view, position and articleUi are equal.
     */
    data class Teaser(val view: View, override val position: Int, override val articleUi: ArticleUi) : ArticleAction2()
    data class Comment(val view: View, override val position: Int, override val articleUi: ArticleUi) : ArticleAction2()
    data class SavedArticle(val view: View, override val position: Int, override val articleUi: ArticleUi) : ArticleAction2()
    data class Tag(val view: View, override val position: Int, override val articleUi: ArticleUi) : ArticleAction2()
    /**
     * create builds this from two kinds of event: FeatureEvent.Subscription gives selectedFeature,
     * and FeedCardAction.SubscriptionOfferAction gives its trigger. Code that handles this action
     * cannot tell by its type which event it came from.
     */
    data class Subscription(
        val view: View,
        override val position: Int,
        override val articleUi: ArticleUi,
        val selectedFeature: SubscriptionTrigger,
    ) : ArticleAction2()

    /**
     * Both name and topicKey are copied unchanged from FeedEvent.TopicClickEvent.
     */
    data class ContinueToTopic(
        val view: View,
        override val position: Int,
        override val articleUi: ArticleUi,
        val name: String,
        val topicKey: String,
    ) : ArticleAction2()

    /**
     * shouldRequestPermission is copied unchanged from FeedCardAction.PushPermissionAction.
     */
    data class PushNotificationsPermission(
        val view: View,
        override val position: Int,
        override val articleUi: ArticleUi,
        val shouldRequestPermission: Boolean,
    ) : ArticleAction2()
    data class PushNotificationsSettings(
        val view: View,
        override val position: Int,
        override val articleUi: ArticleUi,
    ) : ArticleAction2()
    /**
     * Built from FeedCardAction.DismissAction, unlike AnnouncementDismiss and SnowfallCardDismiss,
     * which come from DismissedTeaser and ItemEvent.Dismiss.
     */
    data class GarlaTraDismiss(
        val view: View,
        override val position: Int,
        override val articleUi: ArticleUi,
    ) : ArticleAction2()
    data class Registration(
        val view: View,
        override val position: Int,
        override val articleUi: ArticleUi,
        val ssoEventOrigin: SsoEventOrigin,
    ) : ArticleAction2()

    /**
     * url is passed through as a String exactly as the event holds it, with no parsing or checks
     * here.
     */
    data class WhatsAppGroup(
        val view: View,
        override val position: Int,
        override val articleUi: ArticleUi,
        val url: String,
    ) : ArticleAction2()

    data class PrivacyPolicy(
        val view: View,
        override val position: Int,
        override val articleUi: ArticleUi,
    ) : ArticleAction2()
    data class AnnouncementDismiss(
        val view: View,
        override val position: Int,
        override val articleUi: ArticleUi,
    ) : ArticleAction2()
    /**
     * Built from FeedEvent.TopicToggleEvent. pushSection stays nullable and is copied as is, so a
     * null from the event reaches the handler unchanged.
     */
    data class OpenNotifications(
        val view: View,
        override val position: Int,
        override val articleUi: ArticleUi,
        val isFollowed: Boolean,
        val pushSection: String?,
    ) : ArticleAction2()

    data class SnowfallCardDismiss(
        val view: View,
        override val position: Int,
        override val articleUi: ArticleUi,
    ) : ArticleAction2()

    /**
     * Holds two indexes: position from the caller and parentPosition from the event. Inside this
     * class the simple name OpenPuzzle means this nested class, so create names the top-level
     * event type in full as app.article.ui.OpenPuzzle. The same applies to ContinueToPuzzles.
     */
    data class OpenPuzzle(
        val view: View,
        override val position: Int,
        override val articleUi: ArticleUi,
        val parentPosition: Int,
        val puzzle: Puzzle,
    ) : ArticleAction2()

    /**
     * The episode and parentPosition come from the app.article.ui.OpenPodcastEpisode event.
     */
    data class OpenPodcast(
        val view: View,
        override val position: Int,
        override val articleUi: ArticleUi,
        val parentPosition: Int,
        val episode: HomeFeedPodcastEpisode,
    ) : ArticleAction2()

    data class ContinueToPuzzles(
        val view: View,
        override val position: Int,
        override val articleUi: ArticleUi,
        val parentPosition: Int,
    ) : ArticleAction2()

    data class ContinueToPodcasts(
        val view: View,
        override val position: Int,
        override val articleUi: ArticleUi,
        val parentPosition: Int,
    ) : ArticleAction2()

    /**
     * Because the companion is named, create can be called as ArticleAction2.create or as
     * ArticleAction2.ArticleActionFactory.create.
     */
    companion object ArticleActionFactory {
        const val DEFAULT_POSITION = 0

        // The when is used as the value of the function and has no else branch, so the compiler
        // demands a branch for every FeedEvent subtype. Adding one without a branch here stops the
        // build. The inferred return type is ArticleAction2, because each branch returns one of
        // its subclasses.
        fun create(topicClick: FeedEvent, position: Int, articleUi: ArticleUi) = when (topicClick) {
            is ArticleAction.TeaserAction -> Teaser(topicClick.view, position, articleUi)
            is ArticleAction.CommentAction -> Comment(topicClick.view, position, articleUi)
            is ArticleAction.SaveAction -> SavedArticle(topicClick.view, position, articleUi)
            is ArticleAction.TagAction -> Tag(topicClick.view, position, articleUi)
            is FeatureEvent.Subscription -> Subscription(topicClick.view, position, articleUi, topicClick.selectedFeature)
            is FeedEvent.TopicClickEvent -> ContinueToTopic(
                view = topicClick.view,
                position = position,
                articleUi = articleUi,
                name = topicClick.name,
                topicKey = topicClick.topicKey,
            )
            is FeedCardAction.PushPermissionAction -> PushNotificationsPermission(
                view = topicClick.view,
                position = position,
                articleUi = articleUi,
                shouldRequestPermission = topicClick.shouldRequestPermission,
            )
            is FeedCardAction.PushSettingsAction -> PushNotificationsSettings(
                view = topicClick.view,
                position = position,
                articleUi = articleUi,
            )
            is FeedCardAction.DismissAction -> GarlaTraDismiss(
                topicClick.view,
                position,
                articleUi,
            )
            is FeedCardAction.SubscriptionOfferAction -> Subscription(
                view = topicClick.view,
                position = position,
                articleUi = articleUi,
                selectedFeature = topicClick.trigger,
            )
            is FeedCardAction.RegistrationOfferAction -> Registration(
                topicClick.view,
                position,
                articleUi,
                topicClick.ssoEventOrigin,
            )
            is FeedCardAction.WhatsAppGroupAction -> WhatsAppGroup(
                topicClick.view,
                position,
                articleUi,
                topicClick.url,
            )
            is FeedCardAction.PrivacyPolicyAction -> PrivacyPolicy(
                topicClick.view,
                position,
                articleUi,
            )
            is DismissedTeaser -> AnnouncementDismiss(
                topicClick.view,
                position,
                articleUi,
            )
            is FeedEvent.TopicToggleEvent -> OpenNotifications(
                topicClick.view,
                position,
                articleUi,
                topicClick.isFollowed,
                topicClick.pushSection,
            )
            is ItemEvent.Dismiss -> SnowfallCardDismiss(
                topicClick.view,
                position,
                articleUi,
            )

            is app.article.ui.OpenPuzzle -> OpenPuzzle(
                topicClick.view,
                position,
                articleUi,
                topicClick.parentPosition,
                topicClick.puzzle,
            )
            is app.article.ui.OpenPodcastEpisode -> OpenPodcast(
                topicClick.view,
                position,
                articleUi,
                topicClick.parentPosition,
                topicClick.episode,
            )
            is app.article.ui.ContinueToPuzzles -> ContinueToPuzzles(
                topicClick.view,
                position,
                articleUi,
                topicClick.parentPosition,
            )
            is app.article.ui.ContinueToPodcastEpisodes -> ContinueToPodcasts(
                topicClick.view,
                position,
                articleUi,
                topicClick.parentPosition,
            )
        }
    }
}
