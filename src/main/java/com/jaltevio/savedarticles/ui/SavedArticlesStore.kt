/*
 * Declares the MVIKotlin store contract for the saved-articles screen. Intents come in from the
 * UI, states are what it renders, and labels are one-off events such as navigation, dialogs and
 * data requests. SavedArticlesStoreProvider supplies the implementation, which starts in Loading
 * and leaves that state only through its reducer.
 */
package com.jaltevio.savedarticles.ui

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.util.SubscriptionTrigger
import app.article.ui.HomeFeedItem
import com.arkivanov.mvikotlin.core.store.Store

interface SavedArticlesStore : Store<SavedArticlesStore.SavedArticlesIntent, SavedArticlesStore.SavedArticlesState, SavedArticlesStore.SavedArticlesLabel> {

    sealed class SavedArticlesIntent {
        data object LoadSavedArticles : SavedArticlesIntent()

        data class ArticleClicked(val position: Int) : SavedArticlesIntent()
        data class TagClicked(val position: Int) : SavedArticlesIntent()
        data class CommentClicked(val position: Int) : SavedArticlesIntent()
        data class RemoveSavedArticleIntent(
            val position: Int,
        ) : SavedArticlesIntent()

        data object UndoRemoveSavedArticleIntent : SavedArticlesIntent()
        data object LoginStatusUpdated : SavedArticlesIntent()

        data object TrackSavedArticlesOpened : SavedArticlesIntent()
        data object UpdatedFromArticleDetailIntent : SavedArticlesIntent()
        /**
         * Carries the same ArticleUi list payload as the RequestMantisData label declared below.
         */
        data class RequestMantisData(val articles: List<ArticleUi>) : SavedArticlesIntent()
    }

    sealed class SavedArticlesLabel {
        /**
         * Only trigger is required; position and articleIds default to null, so callers may pass
         * just the trigger.
         */
        data class OpenSubscription(
            val trigger: SubscriptionTrigger,
            val position: Int? = null,
            val articleIds: List<String>? = null,
        ) :
            SavedArticlesLabel()

        /**
         * The list field here is named articlesIds, while OpenSubscription uses articleIds for its
         * list of ids.
         */
        data class OpenArticle(
            val position: Int,
            val articlesIds: List<String>,
        ) : SavedArticlesLabel()

        data class OpenCommentedArticle(val position: Int) : SavedArticlesLabel()

        data class OpenTopic(
            val topicKey: String,
            val activityTitle: String,
        ) : SavedArticlesLabel()

        data class ShowUnVerifyDialog(
            val email: String,
        ) : SavedArticlesLabel()

        data class RequestMantisData(val articles: List<ArticleUi>) : SavedArticlesLabel()

        data object SavedArticleRemoved : SavedArticlesLabel()
    }

    sealed class SavedArticlesState {
        data object Loading : SavedArticlesState()
        data object Unauthenticated : SavedArticlesState()
        data object Empty : SavedArticlesState()

        /**
         * This is a plain class, not a data class, so it has no generated equals. Two Content2
         * values holding the same list compare unequal, and each reduce yields a distinct state.
         */
        class Content2(
            val savedArticles: List<HomeFeedItem>,
            val isInArticleDetail: Boolean,
        ) : SavedArticlesState()

        /**
         * Wraps the Throwable itself rather than a message, leaving presentation of the failure to
         * the UI.
         */
        data class Error(val t: Throwable) : SavedArticlesState()
    }
}
