/*
 * Loads one user's comment history into a single state flow for the screen and regroups it on
 * demand. The user id comes from the navigation argument when one is present, and otherwise from
 * the signed-in user. Each new id starts a fresh load. A load fetches the author profile and the
 * comment list, then stores both the raw comments and a map grouped under the current sort mode.
 * UI actions enter through dispatch, while getArticle serves article lookups on its own.
 */
package articlecomments.commentshistory

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics3.NavigationAnalytics
import app.comment.UiComment
import app.comment.ViewMode
import app.comment.model.Comment
import app.commentstate.ListAction
import app.content.ArticleRepository
import app.feed.model.ArticleRequestResult
import app.util.ArticleUrl
import auth3.AuthManager
import comments.toAuthor
import comments.toCommentUi
import com.jaltevio.domain.model.ArticleUi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Logger
import comments2.UserCommentsHistoryRepository
import comments2.UserProfileRepository as VfUserRepository
import result.Failure
import result.Success
import result.getOrNull

class ArticleCommentsHistoryViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val historyRepository: UserCommentsHistoryRepository,
    private val vfUserRepository: VfUserRepository,
    private val articleRepository: ArticleRepository,
    private val navigationAnalytics: NavigationAnalytics,
    private val loginRepository: AuthManager,
) : ViewModel() {

    /**
     * Holds the most recent load; refresh checks it before starting another, and sorting waits on
     * it.
     */
    private var loadJob: Job? = null
    private val stateFlow = MutableStateFlow(CommentsHistoryState(isRegistered = loginRepository.isLoggedIn))
    val uiState = stateFlow.asStateFlow()

    /**
     * Starts as null; the collector in init keeps it subscribed for the life of viewModelScope, so
     * WhileSubscribed never stops the upstream while the model lives.
     */
    private val userUuid: StateFlow<String?> =
        savedStateHandle.getStateFlow<String?>(USER_UUID_PARAM, null)
            .flatMapLatest { navUuid ->
                if (navUuid != null) {
                    // An explicit id from navigation wins and does not follow login changes.
                    flowOf(navUuid)
                } else {
                    // Follows login state, so signing in or out changes the id; it is null while
                    // there is no user.
                    vfUserRepository.loginStateFlow.map { it.user?.uuid }
                }
            }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    init {
        viewModelScope.launch {
            // Each emitted id, the initial null included, launches a new load without waiting for
            // or cancelling the previous one.
            userUuid.collect { loadCommentsHistory(uuid = it) }
        }
    }

    private fun loadCommentsHistory(uuid: String?) {
        loadJob = viewModelScope.launch {
            Logger.tagged(TAG).info("Loading comments history...")
            val userInfo = loginRepository.userInfoFlow.first()
            val hasNickname = userInfo.nickName.isEmpty()

            // Without an id nothing can be fetched, so the state only shows whether login is still
            // loading; it counts as failed once the user is logged in and loading has finished.
            if (uuid == null) {
                val isLoading = vfUserRepository.loginStateFlow.value.isLoading
                stateFlow.update {
                    it.copy(
                        isRefreshing = isLoading,
                        isLoadFailed = loginRepository.isLoggedIn && !isLoading,
                        isNicknameRequired = hasNickname
                    )
                }
            } else {
                // A failed profile lookup yields null, which is handed to toAuthor as it is.
                val vfUser = vfUserRepository.getUser(uuid).getOrNull()
                stateFlow.update {
                    it.copy(
                        userUuid = uuid,
                        user = vfUser.toAuthor(),
                        isRefreshing = true,
                        isLoadFailed = false,
                        isNicknameRequired = hasNickname
                    )
                }
                // Only the Success and Failure branches below clear isRefreshing.
                val result = historyRepository.getUserProfile(uuid)
                if (result is Success) {
                    Logger.tagged(TAG).info("Comments history load success")
                    val comments = result.value.comments
                    // Groups with the sort mode stored at this moment, so the grouping matches the
                    // mode the screen shows.
                    val groupedComments = groupByType(
                        comments,
                        uiState.value.sortType
                    )
                    stateFlow.update { history ->
                        history.copy(
                            isLoaded = true,
                            isRefreshing = false,
                            isNicknameRequired = hasNickname,
                            comments = comments,
                            groupedComments = groupedComments
                        )
                    }
                }
                if (result is Failure) {
                    Logger.tagged(TAG)
                        .info("Loading comments history load failure")
                    stateFlow.update { history ->
                        history.copy(
                            isRefreshing = false,
                            isLoadFailed = true,
                            isNicknameRequired = hasNickname
                        )
                    }
                }
            }
        }
    }

    private fun refreshCommentsHistory() {
        // A refresh only starts when no load is running; the id is the current value of userUuid.
        if (loadJob?.isActive != true) {
            viewModelScope.launch { loadCommentsHistory(userUuid.first()) }
        }
    }

    private fun sortComments(action: ListAction.SelectSortType) {
        viewModelScope.launch {
            if (uiState.value.isRefreshing) {
                // Waiting for the running load makes the regroup use its freshly stored comments
                // instead of the old list.
                loadJob?.join()
            }
            Logger.tagged(TAG).info("Sort by ${action.type}")
            // update is inline, so the suspending grouping runs inside it, and the lambda may run
            // again if the state changed during the call.
            stateFlow.update { history ->
                history.copy(
                    sortType = action.type,
                    groupedComments = groupByType(
                        uiState.value.comments,
                        action.type
                    )
                )
            }
        }
    }

    private fun trackScreenViewedEvent() {
        viewModelScope.launch {
            val uuid = savedStateHandle.get<String>(USER_UUID_PARAM)
            // Only the user's own history, opened without an id argument, is tracked as the
            // my-comments screen.
            if (uuid == null) {
                navigationAnalytics.trackMyComments()
            }
        }
    }

    fun dispatch(action: ListAction) {
        when (action) {
            ListAction.Refresh -> {
                refreshCommentsHistory()
            }

            is ListAction.SelectSortType -> sortComments(action)
            ListAction.TrackScreenViewed -> trackScreenViewedEvent()
        }
    }

    fun getArticle(articleId: String): Flow<Result<ArticleUi>> {
        // The flow is cold, so each collection repeats the lookup. If loadArticle returns null, it
        // falls back to checkArticleAccess and emits that article or its error wrapped in Result.
        return flow {
            val article = articleRepository.loadArticle(articleId)
            if (article != null) emit(Result.success(article))
            else when (val result = articleRepository.checkArticleAccess(articleId)) {
                is Success<ArticleRequestResult> -> {
                    emit(Result.success(result.value.articleUi))
                }
                is Failure<Throwable> -> emit(Result.failure(result.error))
            }
        }
    }

    private fun normalizeUrl(url: String) = ArticleUrl(url).articleId

    private suspend fun groupByType(
        comments: List<Comment>,
        type: ViewMode
    ): Map<CommentGroup, List<UiComment>> {
        // With no user id there is nothing to group, so the result is an empty map.
        val uuid = userUuid.first() ?: return emptyMap()
        val vfUser = vfUserRepository.getUser(uuid).getOrNull()
        // ByArticle groups by containerUuid and any other mode by contentUuid, keeping first-seen
        // key order. For example, comments with containers A, B, A give group A with two entries
        // and group B with one. groupBy only makes non-empty lists, so first() always has an
        // element.
        return comments
            .groupBy { if (type == ViewMode.ByArticle) it.containerUuid else it.contentUuid }
            .mapKeys { (uuid, comments) ->
                val meta = comments.first().metadata
                CommentGroup(uuid, normalizeUrl(meta.originUrl), meta.originTitle)
            }
            .mapValues { (_, comments) ->
                comments.map {
                    // Every comment is shown with the same author profile fetched above.
                    it.toCommentUi(user = vfUser)
                }
            }
    }

    companion object {
        private const val TAG = "Comments"
        /**
         * This key is read both by the id flow and by the analytics check, so both must use the
         * same name.
         */
        private const val USER_UUID_PARAM = "user_uuid"
    }

}
