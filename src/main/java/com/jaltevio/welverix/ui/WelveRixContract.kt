/*
 * Effects that the view acts on once and does not keep in its state. They carry a list position, a
 * topic key with its tag name, or the article's saved flag. WelveRixExecutor publishes them in
 * answer to the store's actions.
 */
package com.jaltevio.welverix.ui

/**
 * The news digest screen's one-off effects (the store's labels); its state is [WelveRixState].
 */
interface WelveRixContract {

    sealed class WelveRixSideEffect {
        data class ArticleOpened(val position: Int) : WelveRixSideEffect()
        data class CommentsOpened(val position: Int) : WelveRixSideEffect()
        data class TopicOpened(val topicKey: String, val tagName: String) : WelveRixSideEffect()
        /**
         * isSaved is the flag after the toggle, so true means the article was just saved.
         */
        data class SnackbarShown(val isSaved: Boolean) : WelveRixSideEffect()
        data class RefreshItem(val position: Int) : WelveRixSideEffect()
        data object NavigateToSavedArticles : WelveRixSideEffect()
        data class NavigateToTopic(val topicKey: String, val tagName: String) : WelveRixSideEffect()
    }
}
