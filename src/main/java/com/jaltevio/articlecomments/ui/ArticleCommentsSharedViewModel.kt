/*
 * Loads the article named by the saved "articleId" key and turns it into comments screen state.
 * uiState then combines that state with live login, connectivity, subscription and sort-order
 * flows. A successful load also creates the comments repository and tracker, so loadComment
 * returns null until one succeeds. UI actions go through dispatch: sort changes go to the event
 * handler, and post and scroll requests become one-shot effects merged with the handler's own
 * effects.
 */
package com.jaltevio.articlecomments.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import article.ArticleTracker
import auth3.AuthManager
import com.jaltevio.domain.model.ArticleUi
import app.comment.SortOrder
import app.comment.UiComment
import app.commentstate.AdsState
import app.commentstate.ArticleState
import app.commentstate.CommentsAction
import app.commentstate.CommentsEffect
import app.commentstate.CommentsUiState
import app.commentstate.toLoginState
import comments2.ArticleCommentsRepository
import app.subscription.AppConfig
import app.content.ArticleRepository
import coroutines.mutableStateIn
import app.comments.ui.ArticleCommentsEventHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.comment.model.Comment
import app.network.NetworkMonitor
import result.resultOrNull
import app.subscription4.SubscriptionManager
import timber.log.Timber

public class ArticleCommentsSharedViewModel(
    private val handle: SavedStateHandle,
    public val uiEventHandle: ArticleCommentsEventHandler,
    private val articleRepository: ArticleRepository,
    private val trackerFactory: ArticleTracker.TrackerFactory,
    private val articleCommentsRepositoryFactory: ArticleCommentsRepository.ArticleCommentsRepositoryFactory,
    loginRepository: AuthManager,
    networkMonitor: NetworkMonitor,
    flavorConfigurable: AppConfig,
    subscriptionRepository: SubscriptionManager,
    adsConfigProvider: AdvertConfigProvider,
    private val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {
    /**
     * Set only by initialize; reading it before an article has loaded throws, which is why
     * loadComment checks isInitialized first.
     */
    public lateinit var articleCommentsRepository: ArticleCommentsRepository
    /**
     * Read from saved state on every access; null when the key is absent.
     */
    public val contentUuid: String?
        get() = handle["contentUuid"]
    private var articleTracker: ArticleTracker? = null

    /**
     * Has no replay or buffer, so an effect emitted while nothing collects effects is dropped
     * rather than queued.
     */
    private val effectEvents: MutableSharedFlow<CommentsEffect> = MutableSharedFlow()
    public val uiEvents: SharedFlow<ArticleCommentsUiEvent> = uiEventHandle.uiEvents
    public val effects: Flow<CommentsEffect> = merge(effectEvents, uiEventHandle.effects)

    /**
     * Restarts whenever the saved "articleId" changes, and flatMapLatest cancels any load still
     * running for the previous id. The initial empty id yields an ArticleNotFound state instead of
     * a lookup, and the whole load runs on ioDispatcher.
     */
    private val mutableUiState: MutableStateFlow<CommentsUiState> = handle.getStateFlow<String>(
        key = "articleId",
        initialValue = ""
    ).flatMapLatest { articleId ->
        var error: ArticleState? = null
        val articleUi = if (articleId.isEmpty()) {
            error = ArticleState.ArticleNotFound
            null
        } else {
            // Tries the local load first and falls back to the access check; a failed result
            // becomes null through resultOrNull and ends as ArticleNotFound.
            articleRepository.loadArticle(articleId = articleId)
                ?: articleRepository.checkArticleAccess(articleId).resultOrNull()?.articleUi
        }
        if (articleUi == null) {
            error = ArticleState.ArticleNotFound
        } else {
            // Runs as a side effect of each successful load, replacing the repository and tracker
            // built for any earlier article.
            this@ArticleCommentsSharedViewModel.initialize(articleUi)
        }
        // showAds here is only a snapshot, because uiState overwrites it with the live
        // subscription status. Reading prebidConfig also advances the ad config cycler once per
        // loaded article.
        val adsState = AdsState(
            showAds = !subscriptionRepository.isSubscribed(),
            canRemoveAds = flavorConfigurable.isOfflineEnabled,
            adUnitId = adsConfigProvider.adUnitId,
            prebidConfig = adsConfigProvider.prebidConfig,
        )
        // Emits exactly one state per article id, with isInitialized set so the screen can tell it
        // apart from the default CommentsUiState.
        flowOf(
            CommentsUiState(
                isInitialized = true,
                article = articleUi,
                articleHeadline = articleUi?.listingText ?: "",
                selectedContentUuid = contentUuid,
                adsState = adsState,
                errorState = error,
            )
        )
    }
        .flowOn(context = ioDispatcher)
        .mutableStateIn(
            scope = viewModelScope,
            initialValue = CommentsUiState()
        )

    /** Watch for state changes */
    public val uiState: StateFlow<CommentsUiState> = combine(
        mutableUiState,
        loginRepository.userInfoFlow,
        networkMonitor.online,
        subscriptionRepository.observeStatus(),
        uiEventHandle.sortOrder
    ) { uiState, userInfo, online, isSubscribed, sort ->
        uiState.copy(
            adsState = uiState.adsState.copy(
                showAds = !isSubscribed
            ),
            isOnline = online,
            userState = userInfo.toLoginState(),
            sortType = sort
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = CommentsUiState()
    )

    /**
     * Reads the last combined value; with WhileSubscribed and no collector, this may be stale or
     * still the default CommentsUiState.
     */
    public val isOnline: Boolean
        get() = uiState.value.isOnline

    /**
     * Called from the loading flow on ioDispatcher, not on the main thread.
     */
    private fun initialize(articleUi: ArticleUi) {
        Timber.tag("Comments").d("initialize article: ${articleUi.articleId}")
        articleCommentsRepository = articleCommentsRepositoryFactory.create(articleUi)
        articleTracker = trackerFactory.create(articleUi, viewModelScope)
    }

    private fun openRules() {
        viewModelScope.launch {
            uiEventHandle.emitUiEvent(ArticleCommentsUiEvent.OpenHouseRules)
        }
    }

    private fun setSortOrder(type: SortOrder) = uiEventHandle.setSortOrder(type)

    private fun trackCommentsOpened() = Unit

    private fun sendPostCommentsEffect(message: String, replayTo: UiComment?) {
        viewModelScope.launch {
            effectEvents.emit(CommentsEffect.PostComment(message, replayTo))
        }
    }

    private fun sendScrollToPositionEffect(position: Int) {
        viewModelScope.launch {
            effectEvents.emit(CommentsEffect.ScrollTo(position))
        }
    }

    /**
     * Returns null rather than throwing when no article has loaded yet.
     */
    public suspend fun loadComment(uuid: String): Comment? {
        return if (!::articleCommentsRepository.isInitialized) null else articleCommentsRepository.getComment(uuid)
    }

    /**
     * Only sort changes update state; the other actions either launch an emission in
     * viewModelScope or do nothing.
     */
    public fun dispatch(action: CommentsAction) {
        when (action) {
            CommentsAction.TrackCommentsOpened -> trackCommentsOpened()
            CommentsAction.OpenRules -> openRules()
            is CommentsAction.SelectSortType -> setSortOrder(action.type)
            is CommentsAction.PostComment -> sendPostCommentsEffect(action.message, action.replayTo)
            is CommentsAction.ScrollToPosition -> sendScrollToPositionEffect(action.position)
        }
    }
}
