/*
 * Runs the news digest store's work. Every Action, whether from the bootstrapper or the view, goes
 * through executeIntent. RefreshData dispatches Loading, fetches on ioContext and then dispatches
 * Empty, Success with the list items, or Error; the reducer takes each of these as the whole new
 * state. Taps on articles and comments become effects directly. Tag taps and save taps read the
 * ArticleUi that the action carries, and a save tap also writes to the saved-articles DAO before
 * it publishes anything.
 */
package com.jaltevio.welverix.ui

import app.article3.ArticleItem
import app.content.SubscriptionStatusFetcher
import app.content.UserSession
import auth3.AuthManager
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.welverix.ui.WelveRixContract.WelveRixSideEffect
import com.jaltevio.welverix.ui.WelveRixStore.Action
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import result.Failure
import result.Success
import savedarticles.SavedArticlesDao
import timber.log.Timber

/**
 * Loads the news digest (its summary, then its articles) and turns the list's taps into effects.
 * Both the view's actions and the bootstrapper's refresh arrive as intents.
 */
class WelveRixExecutor(
    private val welveRixRepository: SubscriptionStatusFetcher,
    private val loginRepository: AuthManager,
    private val configRepository: UserSession,
    private val savedArticlesRepository: SavedArticlesDao,
    mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
) : CoroutineExecutor<Action, Action, WelveRixState, WelveRixState, WelveRixSideEffect>(mainContext) {

    /**
     * Actions and intents share the Action type, so the bootstrapper's RefreshData is handled
     * exactly like a refresh from the view.
     */
    override fun executeAction(action: Action) = executeIntent(action)

    override fun executeIntent(intent: Action) {
        when (intent) {
            Action.RefreshData -> loadData()
            is Action.ArticleClicked -> publish(WelveRixSideEffect.ArticleOpened(intent.position))
            is Action.CommentClicked -> publish(WelveRixSideEffect.CommentsOpened(intent.position))
            is Action.TagClicked -> openTag(intent.articleUi)
            is Action.SavedArticleClicked -> toggleSavedArticle(intent.articleUi, intent.position)
        }
    }

    private fun loadData() {
        // Loading goes out before the coroutine starts, so a refresh after Success or Error shows
        // loading at once.
        dispatch(WelveRixState.Loading)
        scope.launch {
            // Only the fetch runs on ioContext; the result is handled back on the executor's main
            // dispatcher, where dispatch is called.
            val result = withContext(ioContext) { welveRixRepository.fetchSubscriptionStatus() }
            when (result) {
                is Success -> {
                    val digest = result.value
                    // A digest with no articles becomes Empty, and its summary is not shown.
                    if (digest.articles.isEmpty()) {
                        dispatch(WelveRixState.Empty)
                    } else {
                        // The summary heads the list, the articles follow numbered from one, and
                        // the footer holds each article's read flag.
                        val items = buildList<ArticleItem> {
                            add(ArticleItem.Summary(digest.summary.leadText))
                            digest.articles.forEachIndexed { index, articleUi ->
                                add(ArticleItem.Article(index + 1, articleUi, "", 0, false))
                            }
                            add(ArticleItem.Footer(digest.articles.map { it.alreadyRead }))
                        }
                        // For a digest of two articles the state holds four items: the summary,
                        // articles numbered 1 and 2, and a footer with their two read flags.
                        dispatch(WelveRixState.Success(items))
                    }
                }
                is Failure -> {
                    // A failure is logged and also kept in the Error state, so the view gets the
                    // error itself.
                    Timber.e(result.error)
                    dispatch(WelveRixState.Error(result.error))
                }
            }
        }
    }

    /**
     * The tag opened is the article's primary tag, else its first; an article with neither opens
     * nothing.
     */
    private fun openTag(articleUi: ArticleUi) {
        // If the primary tag is null and the tag list is empty, the function returns before any
        // effect is published.
        val tag = articleUi.primaryTag ?: articleUi.tagsList.firstOrNull() ?: return
        publish(WelveRixSideEffect.TopicOpened(tag.name, tag.name))
    }

    /**
     * Signed out, the tap leads to sign-in; signed in, the article is saved or removed as the
     * teaser showed it, then the snackbar tells which and the row is redrawn.
     */
    private fun toggleSavedArticle(articleUi: ArticleUi, position: Int) {
        // The login check happens on the caller's thread, before any coroutine is launched, so a
        // signed-out tap never touches the DAO.
        if (!loginRepository.isLoggedIn) {
            publish(WelveRixSideEffect.NavigateToSavedArticles)
            return
        }
        scope.launch {
            // runCatching catches a failing DAO call. It is logged, and then there is no flag
            // change, no snackbar and no redraw.
            runCatching {
                withContext(ioContext) {
                    if (articleUi.isSaved) {
                        // Both branches pass a one-element list together with the uid currently
                        // held in userInfoFlow.
                        savedArticlesRepository.removeSavedArticles(listOf(articleUi.articleId), loginRepository.userInfoFlow.value.uid)
                    } else {
                        savedArticlesRepository.insertAll(listOf(articleUi.articleId), loginRepository.userInfoFlow.value.uid)
                    }
                }
            }.onSuccess {
                // The flag is flipped only after the write succeeds, and it is changed on the
                // ArticleUi object itself. The snackbar then reports the new value: removing an
                // article shows SnackbarShown(false).
                articleUi.saved = !articleUi.isSaved
                publish(WelveRixSideEffect.SnackbarShown(articleUi.isSaved))
                publish(WelveRixSideEffect.RefreshItem(position))
            }.onFailure(Timber.Forest::e)
        }
    }
}
