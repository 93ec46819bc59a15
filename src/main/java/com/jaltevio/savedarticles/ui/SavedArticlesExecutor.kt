/*
 * Drives a saved-articles screen as an MVIKotlin executor, turning the startup action and user
 * intents into state messages and one-off labels. Loading fetches saved articles on the IO
 * dispatcher, wraps them as feed items and hops back to the main dispatcher to dispatch Loading,
 * then Empty, Content2 or Error. Opening, commenting on and removing an article all read the
 * current Content2 list by position, so these intents assume the list is shown. A removed id stays
 * undoable for 3 seconds; undo re-adds the most recently removed id and reloads.
 */
package com.jaltevio.savedarticles.ui

import android.net.Uri
import app.article.mapping.ArticleMapper
import app.comment.model.SiteConfigs
import app.content.ArticleJsonStore
import app.features.DeviceLayout
import app.subscription.AppConfig
import app.subscription4.SubscriptionManager
import saved.ArticleRepository
import auth3.AuthManager
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.github.michaelbull.result.annotation.UnsafeResultErrorAccess
import com.github.michaelbull.result.annotation.UnsafeResultValueAccess
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.savedarticles.ui.SavedArticlesStore.SavedArticlesIntent
import app.article.ui.HomeFeedItem
import com.jaltevio.savedarticles.ui.SavedArticlesState as Msg
import app.article.ui.TeaserStyle
import java.util.LinkedList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import testing.idling.IdlingResource
import testing.idling.launchWithIdlingResource

/**
 * The main dispatcher is handed to CoroutineExecutor, so `scope` runs there by default; repository
 * work moves to ioContext and returns to mainContext before any dispatch or publish.
 */
class SavedArticlesExecutor(
    private val deviceConfig: DeviceLayout,
    private val savedArticlesRepository: ArticleRepository,
    private val loginRepository: AuthManager,
    private val subscriptionRepository: SubscriptionManager,
    private val flavorConfig: AppConfig,
    private val mantisRepository: ArticleJsonStore,
    val mainContext: CoroutineDispatcher,
    val ioContext: CoroutineDispatcher,
    private val analyticsTracker: SavedArticlesPresenter,
    private val idlingResource: IdlingResource,
) :
    CoroutineExecutor<SavedArticlesIntent, SavedArticlesEvent, SavedArticlesStore.SavedArticlesState, Msg, SavedArticlesStore.SavedArticlesLabel>(
        mainContext
    ) {

    /**
     * Ids removed within the undo window, in removal order; undo always takes the last one.
     */
    private val removedArticleIds = LinkedList<String>()

    /** The ids of the listed articles, in list order: what the article pager pages through. */
    private fun getArticleTitles(items: List<HomeFeedItem>): List<String> =
        items.filterIsInstance<HomeFeedItem.ArticleItem>().map { it.articleUi.articleId }
    /**
     * One timer job per removed id; when it finishes it drops the id from both this map and
     * removedArticleIds.
     */
    private val removalJobs = mutableMapOf<String, Job>()

    /**
     * Logged-out users get Unauthenticated without any repository call.
     */
    private fun checkLoggedInStatus() {
        if (loginRepository.isLoggedIn) {
            scope.launch { loadSavedArticles() }
        } else {
            dispatch(Msg.Unauthenticated)
        }
    }

    /**
     * Computed once on first use, so orientation changes after that do not alter the teaser style
     * given to items.
     */
    private val layoutIndex: Int by lazy {
        val style = TeaserStyle.teaserStyleFor(
            deviceConfig.isTablet,
            deviceConfig.isLandscape(),
        )
        style.ordinal
    }

    /**
     * Throws if the state is not Content2, the position is out of range or the item there is not
     * an ArticleItem.
     */
    private fun getArticleAt(getState: () -> SavedArticlesStore.SavedArticlesState, position: Int): ArticleUi =
        ((getState() as SavedArticlesStore.SavedArticlesState.Content2).savedArticles[position] as HomeFeedItem.ArticleItem).articleUi

    /**
     * Gated only when all three hold; with offline disabled in the config, no article is ever
     * gated.
     */
    private fun isSubscriptionRequired(articleUi: ArticleUi): Boolean =
        articleUi.subscriptionRequired &&
            !subscriptionRepository.isSubscribed() &&
            flavorConfig.isOfflineEnabled

    @OptIn(UnsafeResultValueAccess::class, UnsafeResultErrorAccess::class)
    private suspend fun loadSavedArticles(publishSavedArticlesRemoved: Boolean = false) {
        withContext(mainContext) { dispatch(Msg.Loading) }

        scope.launchWithIdlingResource(idlingResource, ioContext) {
            val result = savedArticlesRepository.fetchArticles()
            if (result.isOk) {
                val fallbackArticles = result.value
                withContext(mainContext) {
                    // Published with the raw articles before the list is dispatched, even when the
                    // list is empty.
                    publish(SavedArticlesStore.SavedArticlesLabel.RequestMantisData(fallbackArticles))
                }

                val articles = fallbackArticles.map { article ->
                    HomeFeedItem.ArticleItem(
                        article,
                        layoutIndex,
                        subscriptionRepository.isSubscribed(),
                    )
                }
                if (articles.isEmpty()) {
                    withContext(mainContext) { dispatch(Msg.Empty) }
                } else {
                    withContext(mainContext) { dispatch(Msg.Content2(articles)) }
                }

                if (publishSavedArticlesRemoved) {
                    withContext(mainContext) { publish(SavedArticlesStore.SavedArticlesLabel.SavedArticleRemoved) }
                }
            }

            // isOk and isErr exclude each other, so exactly one branch runs per fetch.
            if (result.isErr) {
                withContext(mainContext) { dispatch(Msg.Error(result.error)) }
            }
        }
    }

    private fun openArticleMenu(
        getState: () -> SavedArticlesStore.SavedArticlesState,
        position: Int,
    ) {
        val selectedArticle = getArticleAt(getState, position)
        val articles = (getState() as SavedArticlesStore.SavedArticlesState.Content2).savedArticles
        // Content2 built here holds only ArticleItem entries, so a position in savedArticles is
        // also the index into this id list.
        val titles = getArticleTitles(articles)
        if (isSubscriptionRequired(selectedArticle)) {
            // The subscription label carries the same position and ids as OpenArticle.
            publish(
                SavedArticlesStore.SavedArticlesLabel.OpenSubscription(
                    SubscriptionTrigger.MEN_EDIT,
                    position,
                    titles,
                ),
            )
            return
        }
        publish(
            SavedArticlesStore.SavedArticlesLabel.OpenArticle(
                position,
                titles,
            ),
        )
    }

    private fun openArticleComments(
        getState: () -> SavedArticlesStore.SavedArticlesState,
        position: Int,
    ) {
        val selectedArticle = getArticleAt(getState, position)
        // Tracked before the subscription check, so gated taps are counted as well.
        analyticsTracker.trackArticleOpened(
            ArticleMapper.toComment(selectedArticle),
        )
        if (isSubscriptionRequired(selectedArticle)) {
            publish(
                SavedArticlesStore.SavedArticlesLabel.OpenSubscription(
                    SubscriptionTrigger.TEASER_COMMENT,
                ),
            )
            return
        }
        // Comments can only be opened for articles whose host has a known site configuration
        if (selectedArticle.shareUrl != null) {
            val host = Uri.parse(selectedArticle.shareUrl).host
            if (SiteConfigs.map[host] != null) {
                publish(SavedArticlesStore.SavedArticlesLabel.OpenCommentedArticle(position))
            }
        }
    }

    private fun handleArticleDetailUpdate(getState: () -> SavedArticlesStore.SavedArticlesState) {
        // Reloads only while the state marks the detail screen as open; otherwise the intent has
        // no effect.
        if (getState() is SavedArticlesStore.SavedArticlesState.Content2 &&
            (getState() as SavedArticlesStore.SavedArticlesState.Content2).isInArticleDetail
        ) {
            scope.launch {
                loadSavedArticles()
            }
        }
    }

    private fun openArticle(
        getState: () -> SavedArticlesStore.SavedArticlesState,
        position: Int,
    ) {
        scope.launch {
            // Read inside the coroutine, so this is the state at the time it runs, not at the time
            // of the intent.
            val articles = (getState() as SavedArticlesStore.SavedArticlesState.Content2).savedArticles
            val titles = getArticleTitles(articles)

            publish(SavedArticlesStore.SavedArticlesLabel.OpenArticle(position, titles))
        }
    }

    private fun removeSavedArticle(getState: () -> SavedArticlesStore.SavedArticlesState, position: Int) {
        analyticsTracker.trackScreenOpened()
        // The id is captured right away, because the list may be reloaded before either coroutine
        // below runs.
        val selectedArticle = getArticleAt(getState, position)
        val articleId = selectedArticle.articleId
        scope.launch(ioContext) {
            savedArticlesRepository.removeSavedArticles(listOf(articleId))
            analyticsTracker.trackScreenRefreshed()

            // Added only after the repository call returns; an undo that arrives earlier acts on
            // an older id or does nothing.
            removedArticleIds.add(articleId)
            // Passing true publishes SavedArticleRemoved once the refreshed list is in place.
            withContext(mainContext) { loadSavedArticles(true) }
        }

        // The removal can be undone until this delay has passed
        removalJobs[articleId] = scope.launch(ioContext) {
            delay(3000)
            // An undo cancels this job, which skips the cleanup; the cleanup runs on mainContext,
            // where undo also changes these collections.
            if (isActive) {
                withContext(mainContext) {
                    removedArticleIds.remove(articleId)
                    removalJobs.remove(articleId)
                }
            }
        }
    }

    /**
     * Fire and forget: nothing is dispatched or published when the save finishes.
     */
    private fun requestMantisData(articles: List<ArticleUi>) {
        scope.launch(ioContext) {
            mantisRepository.saveArticles(articles)
        }
    }

    /**
     * Reports a screen close, then a refresh, in that order.
     */
    private fun trackScreenExit() {
        analyticsTracker.trackScreenClosed()
        analyticsTracker.trackScreenRefreshed()
    }

    private fun undoRemoveSavedArticle() {
        // With no undoable removal, the intent is ignored.
        val articleId = removedArticleIds.lastOrNull() ?: return
        removedArticleIds.remove(articleId)
        // Cancelling the timer keeps its cleanup from running later.
        removalJobs[articleId]?.cancel()
        scope.launch(ioContext) {
            withContext(ioContext) {
                savedArticlesRepository.addSavedArticles(listOf(articleId))
            }
            analyticsTracker.trackScreenClosed()
            // loadSavedArticles moves to mainContext itself before dispatching, so calling it from
            // the IO coroutine is fine.
            loadSavedArticles()
        }
    }

    override fun executeAction(action: SavedArticlesEvent) {
        // Only CheckLoggedInStatus is handled; any other action is ignored.
        when (action) {
            is SavedArticlesEvent.CheckLoggedInStatus -> checkLoggedInStatus()
            else -> Unit
        }
    }

    override fun executeIntent(
        intent: SavedArticlesIntent,
    ) {
        // A function reference, so every call reads the current state rather than a snapshot taken
        // here.
        val getState: () -> SavedArticlesStore.SavedArticlesState = ::state
        when (intent) {
            is SavedArticlesIntent.ArticleClicked -> openArticleMenu(getState, intent.position)
            is SavedArticlesIntent.CommentClicked -> openArticleComments(getState, intent.position)
            is SavedArticlesIntent.TagClicked -> openArticle(getState, intent.position)
            is SavedArticlesIntent.RemoveSavedArticleIntent -> removeSavedArticle(getState, intent.position)
            SavedArticlesIntent.UndoRemoveSavedArticleIntent -> undoRemoveSavedArticle()
            SavedArticlesIntent.LoginStatusUpdated -> checkLoggedInStatus()
            // Reloads without publishing SavedArticleRemoved.
            SavedArticlesIntent.LoadSavedArticles -> scope.launch { loadSavedArticles() }
            SavedArticlesIntent.UpdatedFromArticleDetailIntent -> handleArticleDetailUpdate(getState)
            is SavedArticlesIntent.RequestMantisData -> {
                requestMantisData(intent.articles)
            }
            SavedArticlesIntent.TrackSavedArticlesOpened -> trackScreenExit()
        }
    }
}
