/*
 * Declares the MVI contract for a topic page as an MVIKotlin store: the view sends TopicAction
 * intents, reads TopicState, and receives one-off TopicEffect labels for navigation, dialogs and
 * list notifications. State holds the topic key, subscription flags, feed and advert items, the
 * loaded topic, an error and a loading flag. Implementations also expose listenToTopicUpdateEvents
 * as an extra entry point besides the store's own intent and state API.
 */
package com.jaltevio.topic.ui.page

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.util.SubscriptionTrigger
import com.arkivanov.mvikotlin.core.store.Store
import app.article.ui.ArticleAction2
import app.article.ui.HomeFeedItem

/**
 * The type arguments follow MVIKotlin's Store order of intent, state and label, so effects are
 * delivered through the store's labels stream rather than stored in state.
 */
interface TopicContract : Store<TopicContract.TopicAction, TopicContract.TopicState, TopicContract.TopicEffect> {

      fun listenToTopicUpdateEvents()

      /**
       * isLoading defaults to true, so a state built with only the required fields starts out
       * loading; the lists, topic and error stay null until explicitly set.
       */
      data class TopicState(
            val topicKey: String,
            val isSubscriptionRequired: Boolean,
            val isSubscriptionActive: Boolean,
            val teaserItems: List<HomeFeedItem>? = null,
            val currentTopic: Topic? = null,
            val error: Throwable? = null,
            val cachedAdverts: List<HomeFeedItem>? = null,
            val isLoading: Boolean = true,
      )

      sealed class TopicAction {

            data class TopicUpdated(
                  val isLoading: Boolean,
            ) : TopicAction()

            // Click actions carry isSubscriptionRequired together with the clicked article, so a
            // handler can choose between opening content and opening a subscription without
            // reading state again.
            data class TeaserClicked(
                  val teaserArticleClick: ArticleAction2,
                  val isSubscriptionRequired: Boolean,
            ) : TopicAction()

            data class SavedArticleClicked(
                  val teaserArticleClick: ArticleAction2,
            ) : TopicAction()

            data class TagClicked(
                  val teaserArticleClick: ArticleAction2,
                  val isSubscriptionRequired: Boolean,
            ) : TopicAction()

            data class RefreshAfterSubscription(
                  val active: Boolean
            ) : TopicAction()

            // force is passed through unchanged.
            data class Refresh(val force: Boolean) : TopicAction()

            data object RemoveAdsClicked : TopicAction()

            data class CommentsClicked(
                  val teaserArticleClick: ArticleAction2,
                  val isSubscriptionRequired: Boolean,
            ) : TopicAction()

            data class PercentageViewed(val percentage: Int) : TopicAction()

            data object Pause : TopicAction()

            data object Resume : TopicAction()

            // Shares its name with TopicEffect.RequestMantisData but is a separate nested type, so
            // references must be qualified.
            data class RequestMantisData(val articles: List<ArticleUi>) : TopicAction()

            data object Destroy : TopicAction()
      }

      sealed class TopicEffect {
            /**
             * position and articleIds default to null, so a subscription screen can be opened from
             * a trigger alone, with no article context.
             */
            data class OpenSubscription(
                  val trigger: SubscriptionTrigger,
                  val position: Int? = null,
                  val articleIds: List<String>? = null,
            ) : TopicEffect()

            data class OpenTag(
                  val topicKey: String,
                  val tagName: String,
                  val position: Int,
            ) : TopicEffect()

            data class OpenComments(
                  val teaserArticleClick: ArticleAction2,
            ) : TopicEffect()

            /**
             * adapterPosition is a list position in the view's adapter, not an article id.
             */
            data class CommentCountUpdated(
                  val adapterPosition: Int,
                  val commentCount: Int
            ) : TopicEffect()

            data class NotifyArticleUpdated(val originalPosition: Int) : TopicEffect()

            data object NotifyUserLoggedIn : TopicEffect()

            data class ShowSavedArticleSnackbar(
                  val showSavedArticle: Boolean
            ) : TopicEffect()

            data class ShowSpinner(
                  val isLoading: Boolean
            ) : TopicEffect()

            data class ShowUnVerifyDialog(val email: String) : TopicEffect()

            data class ShowLoginDialog(val eventOrigin: SsoEventOrigin) : TopicEffect()

            data class StartArticleDetail(
                  val position: Int,
                  val articlesIds: List<String>,
            ) : TopicEffect()

            data class StartSingleArticleDetail protected constructor(
                  var position: Int,
                  var articleUi: ArticleUi,
            ) : TopicEffect()

            data class RequestMantisData(val articles: List<ArticleUi>) : TopicEffect()
      }
}
