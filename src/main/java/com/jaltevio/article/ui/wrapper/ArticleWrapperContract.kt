package com.jaltevio.article.ui.wrapper

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic
import com.arkivanov.mvikotlin.core.store.Store as Mvi
import ozone.config.BidState

/**
 * MVI contract for the article wrapper screen. It ties the actions the screen accepts to the state
 * it renders and the one-off effects it emits.
 */
interface ArticleWrapperContract: Mvi<ArticleWrapperContract.ArticleAction, ArticleWrapperContract.State, ArticleWrapperContract.ArticleEffect> {

    /**
     * The mode in which the article is displayed.
     * - PAGER: Articles shown in a swipeable pager
     * - SINGLE: Single article view (no pager)
     */
    enum class DisplayMode {
        /**
         * Articles shown in a swipeable pager.
         */
        PAGER,
        /**
         * A single article view with no pager.
         */
        SINGLE,
    }

    /**
     * Screen state for the article wrapper. Referrer, topic key, topic name, pager position and
     * display mode have no defaults and must be supplied. The list, pager and article fields start
     * as null until loaded, and isLoading starts as true.
     */
    data class State (
        val articleId: String? = null,
        val utmParams: String? = null,
        val referrer: String,
        val topicKey: String,
        val topicName: String,
        val currentPagerPosition: Int,
        val articleIds: List<String>? = null,
        val articles: List<ArticleUi>? = null,
        val handle: ArticlePager? = null,
        val articlesLoadingFailed: Boolean = false,
        val isLoading: Boolean = true,
        val articleUi: ArticleUi? = null,
        val currentTopic: Topic? = null,
        val displayMode: DisplayMode,
    )

    /**
     * Inputs to the wrapper: user clicks, link taps, retries and pager movement.
     */
    sealed class ArticleAction {
        /**
         * Action to handle article selection, typically when the user clicks on an article.
         *
         * @param articleUi The [ArticleUi] object representing the selected article's UI data.
         * @param isDarkTheme A boolean indicating if the dark theme is applied.
         */
        data class ArticleSelected(
            val articleUi: ArticleUi,
            val isDarkTheme: Boolean
        ): ArticleAction()

        /**
         * Action to handle external deep link navigation.
         *
         * @param deepLinkUrl The URL of the external deep link to navigate to.
         * @param externalDomain A boolean indicating whether the link points to an external domain.
         */
        data class ExternalDeepLinkClicked(
            val deepLinkUrl: String,
            val externalDomain: Boolean
        ): ArticleAction()

        /**
         * Action to retry loading the article data.
         */
        data object RetryRequest : ArticleAction()

        /**
         * Action to set the current position for the article pager, typically when switching between articles.
         *
         * @param currentPagerPosition The index of the current article being viewed in the pager.
         */
        data class SetCurrentPagerPosition(val currentPagerPosition: Int): ArticleAction()

        /**
         * Action to handle the event when an article is swiped in the pager.
         */
        data object ArticleSwiped : ArticleAction()
    }

    /**
     * One-off outputs for the view to act on, such as navigation, dialogs, errors, loading
     * indicators and the scrim. They are kept apart from State so they do not replay when state is
     * re-emitted.
     */
    sealed class ArticleEffect {
        /**
         * Effect to open an external link.
         *
         * @param deepLinkUrl The URL of the external deep link to be opened.
         */
        data class OpenExternalLink(val deepLinkUrl: String): ArticleEffect()

        /**
         * Effect to open an internal link within the app.
         *
         * @param articleUi The article to display.
         * @param utmParams The UTM parameters associated with the link.
         * @param referrer The referrer information for the link.
         */
        data class OpenInternalLink(
            val articleUi: ArticleUi,
            val utmParams: String?,
            val referrer: String?
        ): ArticleEffect()

        /**
         * Effect to open a dialog for user name input.
         */
        data object OpenUserNameDialog: ArticleEffect()

        /**
         * Effect to display an error message.
         *
         * @param error The [BidState] object containing error information.
         */
        data class ShowError(val error: BidState): ArticleEffect()

        /**
         * Effect to show the loading state.
         */
        data object ShowLoading : ArticleEffect()

        /**
         * Effect to hide the loading state.
         */
        data object HideLoading : ArticleEffect()

        /**
         * Effect to display a loading indicator for an article.
         */
        data object ShowArticleLoading : ArticleEffect()

        /**
         * Effect to hide the loading indicator for an article.
         */
        data object HideArticleLoading : ArticleEffect()

        /**
         * Effect to enable or disable the scrim overlay.
         *
         * @param enable Whether to enable (true) or disable (false) the scrim.
         */
        data class EnableScrim(val enable: Boolean) : ArticleEffect()
    }
}
