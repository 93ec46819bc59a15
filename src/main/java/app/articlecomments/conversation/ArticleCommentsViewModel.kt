/*
 * Drives an article's comment screen: it loads the conversation, then pages its comments into one
 * shared snapshot list and publishes loading, error and paging flags through a single state flow.
 * Construction subscribes to sort changes and then starts the conversation load, and that load
 * must succeed before any comment batch is fetched. The comment list is shared with the action
 * handler, so replies and other actions it applies edit the same list this class shows. A selected
 * comment or reply makes the first batch load everything, expand the top-level comment that holds
 * the selection and scroll to it once.
 */
package app.articlecomments.conversation

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.comment.UiComment
import app.comments.ui.ArticleCommentsEventHandler
import app.comments.ui.ArticleCommentsPresenterFactory
import app.analytics3.ArticleViewTracker
import app.commentstate.CommentAction
import app.commentstate.CommentState
import app.commentstate.CommentsEffect
import app.commentstate.ConversationState
import app.push2.MessagingController
import comments2.ArticleCommentsRepository
import app.comments.repository.CommentNotificationRepository
import comments2.UserProfileRepository as ViafouraUserRepository
import app.subscription.AppConfig
import comments.buildCommentTree
import comments.replaceComment
import com.jaltevio.articlecomments.ui.ArticleCommentsUiEvent
import com.jaltevio.domain.model.comments.GalverenApiException
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import result.onFailure
import result.onSuccess
import timber.log.Timber

@HiltViewModel(assistedFactory = CommentsViewModelFactory::class)
class ArticleCommentsViewModel @AssistedInject constructor(
    @Assisted private val articleCommentsRepository: ArticleCommentsRepository,
    @Assisted private val uiEventHandle: ArticleCommentsEventHandler,
    @Assisted private var selectedContentUuid: String?, // initially selected comment/reply uuid to scroll to after initial load
    private val galverenUserRepository: ViafouraUserRepository,
    private val actionHandleFactory: ArticleCommentsPresenterFactory,
    private val analyticsTracker: ArticleViewTracker,
    private val comments: SnapshotStateList<UiComment>,
    private val notificationsRepository: MessagingController,
    private val commentNotificationRepository: CommentNotificationRepository,
    flavorConfig: AppConfig,
    private val defaultDispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * The handler gets the same comments list as its thread, so any change it makes shows in this
     * class's state without copying.
     */
    private val actionHandle = actionHandleFactory.create(
        commentsRepository = articleCommentsRepository,
        uiEventHandle = uiEventHandle,
        thread = comments
    )

    private val article = articleCommentsRepository.article

    private val mutableState = MutableStateFlow(
        ConversationState(
            articleHeadline = article.listingText,
            articleStyle = article.articleStyle,
            comments = comments,
            flavorTheme = flavorConfig.subscription
        )
    )
    val state: StateFlow<ConversationState> = mutableState.asStateFlow()

    /**
     * Comes straight from the event handler; this class never writes to it.
     */
    val items: StateFlow<List<CommentState>> = uiEventHandle.events

    /**
     * The sort subscription starts before the load, but it acts only once isLoaded is true.
     */
    init {
        collectSortTypeStream()
        loadConversation()
    }

    /**
     * With no selection, pages of 25 are used. With a selection, everything is fetched so that the
     * chosen reply is in the tree to scroll to.
     */
    private fun getPageSize() =
        if (selectedContentUuid == null) PAGE_SIZE else Int.MAX_VALUE // load all comments and replies if scrolling to a selected comment/reply

    /**
     * Replaces the whole list with a fresh first page. It serves both the first load and every
     * sort change.
     */
    private suspend fun loadFirstBatch() = articleCommentsRepository.getComments(
        sortedBy = uiEventHandle.sortOrder.value.sortBy,
        limit = getPageSize()
    ).onSuccess { response ->
        comments.clear()
        comments.addAll(response.comments.buildCommentTree(
            thread = response.contentContainerUuid,
            authors = galverenUserRepository.users
        ))

        val topLevelCommentUuid = getSelectedTopLevelCommentUuid()
        // The selected comment's expanded flag is flipped so its replies are laid out before the
        // scroll effect targets it.
        if (topLevelCommentUuid != null) {
            // find selected comment and toggle it expanded so replies can be visible for scroll to item
            comments.find { it.commentUuid == topLevelCommentUuid }?.let { comment ->
                comments.replaceComment(comment) { comment.copy(expanded = !comment.expanded) }
            }
        }
        // The cursor for loadMore is the last top-level entry. For example, 25 comments with
        // moreAvailable set give the 25th comment's uuid; with no more pages it is null.
        val lastLoadedCommentUuid = if (response.moreAvailable) comments.lastOrNull()?.commentUuid else null
        mutableState.update {
            it.copy(
                isActive = !response.isConversationClosed,
                isRefreshing = false,
                comments = comments,
                loadError = null,
                moreContentAvailable = response.moreAvailable,
                lastLoadedCommentUuid = lastLoadedCommentUuid
            )
        }
        // The scroll effect is sent only after the state holds the new list, so the target item
        // exists when the UI handles it.
        if (topLevelCommentUuid != null) {
            selectedContentUuid = null // scroll to the selected content only on the first load
            uiEventHandle.emitEffect(effect = CommentsEffect.ScrollToContent(topLevelCommentUuid))
        } else {
            uiEventHandle.emitEffect(effect = CommentsEffect.ScrollTo(0))
        }
    }.onFailure {
        // Only the refreshing flag and the error change on failure. The list keeps whatever it
        // held before.
        mutableState.update { state ->
            state.copy(
                isRefreshing = false,
                loadError = it.message
            )
        }
    }

    private fun trackLoaded() =
        analyticsTracker.trackArticleOpened(article)

    private fun trackError(error: String) =
        analyticsTracker.trackArticleLoadFailed(article, error)

    private fun collectSortTypeStream() {
        viewModelScope.launch {
            uiEventHandle.sortOrder.collect {
                // Sort values that arrive before loadConversation succeeds are ignored, because
                // loadConversation starts the first batch itself. This avoids two competing
                // first-page requests.
                if (state.value.isLoaded) {
                    loadFirstBatch()
                }
            }
        }
    }

    /**
     * Null when nothing is selected or the repository finds no top-level content for the uuid.
     */
    private suspend fun getSelectedTopLevelCommentUuid(): String? =
        // if a comment or reply UUID was selected, look up its top level comment UUID
        selectedContentUuid?.let { selectedUuid ->
            articleCommentsRepository.findTopLevelContentForContent(selectedUuid)?.contentUuid
        }

    private fun loadConversation() {
        // Set synchronously so the refreshing indicator shows before the coroutine runs. The
        // success path clears it later, inside loadFirstBatch.
        mutableState.update { it.copy(isRefreshing = true) }
        viewModelScope.launch {
            articleCommentsRepository.loadConversation()
                .onSuccess {
                    // isLoaded is set before the batch is fetched, so sort changes from this point
                    // on trigger reloads.
                    trackLoaded()
                    mutableState.update { currentState ->
                        currentState.copy(
                            isLoaded = true
                        )
                    }
                    loadFirstBatch()
                }.onFailure {
                    Timber.tag("Comments").d("Conversation load failure $it")
                    val exception = it as? GalverenApiException
                    // The error text falls back in order: the API exception's message, then the
                    // throwable's own message, then the literal "load failure".
                    val msg = exception?.message ?: it.message ?: "load failure"
                    mutableState.update { state ->
                        state.copy(
                            isRefreshing = false,
                            loadError = msg
                        )
                    }
                    // A network error shows a connection error, and an HTTP error is reported to
                    // analytics with the API error text or an empty string. Any other case is only
                    // logged.
                    when (exception?.type) {
                        GalverenApiException.Type.Network -> uiEventHandle.emitEffect(CommentsEffect.ShowConnectionError)
                        GalverenApiException.Type.Http -> trackError(exception?.apiError?.error ?: "")
                        else -> Timber.e(exception)
                    }
                }
        }
    }

    fun loadMore() {
        viewModelScope.launch {
            // The next batch number and the cursor are read before the request. batchNumber is
            // only stored on success, so a failed page can be retried with the same values.
            val startAt = mutableState.value.batchNumber + 1
            val lastLoadedCommentUuid = mutableState.value.lastLoadedCommentUuid
            // This is a separate flag from isRefreshing, so a paging spinner can show without the
            // full refresh state.
            mutableState.update { it.copy(isLoadingMoreComments = true) }
            articleCommentsRepository.getComments(
                sortedBy = uiEventHandle.sortOrder.value.sortBy,
                limit = PAGE_SIZE,
                startingFrom = lastLoadedCommentUuid
            )
                .onSuccess { response ->
                    Timber.tag("Comments").d("Batch load success")
                    val newComments = response.comments.buildCommentTree(
                        thread = response.contentContainerUuid,
                        authors = galverenUserRepository.users
                    )
                    // New top-level comments are appended after the ones already shown. Unlike
                    // loadFirstBatch, nothing is cleared.
                    comments.addAll(newComments)
                    // Taken from this page's own results. When moreAvailable is false it becomes
                    // null, and that marks the end of paging.
                    val newLastLoadedCommentUuid = if (response.moreAvailable) newComments.lastOrNull()?.commentUuid else null
                    mutableState.update { state ->
                        state.copy(
                            isActive = !response.isConversationClosed,
                            isRefreshing = false,
                            comments = comments,
                            moreContentAvailable = response.moreAvailable,
                            batchNumber = startAt,
                            isLoadingMoreComments = false,
                            lastLoadedCommentUuid = newLastLoadedCommentUuid
                        )
                    }
                }.onFailure {
                    Timber.tag("Comments").d("Batch load failure")
                    mutableState.update { state ->
                        state.copy(
                            isRefreshing = false,
                            loadError = it.message,
                            isLoadingMoreComments = false
                        )
                    }
                }
        }
    }

    fun markCommentNotificationAsRead(contentId: String) {
        // This runs on the injected dispatcher instead of the view model's default. The
        // notifications are deleted before the analytics event is sent.
        viewModelScope.launch(defaultDispatcher) {
            commentNotificationRepository.deleteNotificationsForContent(contentId)
            analyticsTracker.trackArticleLoaded()
        }
    }

    /**
     * The handler writes to the shared comments list, so posted content shows without a reload
     * here.
     */
    fun postComment(message: String) = actionHandle.submitComment(message = message)

    fun postReply(message: String, replyTo: UiComment) =
        actionHandle.submitReply(message = message, replyTo = replyTo)

    /**
     * This repeats the full sequence: refreshing flag, conversation load, then a fresh first
     * batch.
     */
    fun reloadConversation() {
        loadConversation()
    }

    fun requestSubscription() {
        viewModelScope.launch {
            uiEventHandle.emitUiEvent(ArticleCommentsUiEvent.RequestSubscription)
        }
    }

    /**
     * The result is read on each call and is not cached in state.
     */
    fun isNotificationsEnabled(): Boolean =
        notificationsRepository.isReady()

    fun handleAction(action: CommentAction) {
        actionHandle.handle(action = action)
    }

    private companion object {
        /**
         * This is the batch size for normal first loads and for every loadMore call.
         */
        const val PAGE_SIZE = 25
    }

}
