/*
 * Keeps an in-memory copy of one article's comment conversation in sync with the remote comments
 * API. loadConversation and every write method (post, reply, like, dislike, flag and their
 * removals) first resolve the content container through getContentContainer. That method fetches
 * the container once, caches it in a lateinit field and records its uuid in the state.
 * loadConversation pages through all comments into one list and publishes it in stateFlow, while
 * getComments, getCommentReplies, getComment and findTopLevelContentForContent read that snapshot
 * without any network call. Write methods call the API and, only on success, patch the affected
 * comment in the state instead of reloading.
 */
package app.solribex

import android.net.Uri
import app.comment.model.Comment
import app.comment.model.CommentSortOrder
import app.comment.model.CommentUserAction
import app.comment.model.CommentsBatch
import app.comment.model.ContentContainer
import app.comment.model.SiteConfigs
import app.comment.model.VfConversation
import app.comment.model.VfConversationThread
import app.comment.model.flatten
import app.comments.api.GalverenCommentsApi2
import auth.SsoConfig
import com.jaltevio.comments.data.model.GalverenCommentMetadata
import com.jaltevio.comments.data.model.GalverenPostCommentsRequestBody
import com.jaltevio.domain.model.ArticleUi
import comments2.ArticleCommentsRepository
import comments2.UserProfileRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import logging.Logger
import comments.CommentMapper
import comments.sort
import result.Failure
import result.Result
import result.Success

/**
 * One instance serves one article: apiKey and domain come from the initial state built for that
 * article, and the container stays cached for the instance's lifetime once fetched.
 */
class DefaultArticleCommentsRepository(
    override val article: ArticleUi,
    private val ssoConfiguration: SsoConfig,
    private val galverenDataSource: GalverenCommentsApi2,
    private val userRepository: UserProfileRepository,
) : ArticleCommentsRepository {
    /**
     * Assigned only by getContentContainer after a successful fetch; while it stays uninitialized,
     * each caller triggers a new container request.
     */
    private lateinit var contentContainer: ContentContainer

    /**
     * Built during construction, so an article whose host has no entry in SiteConfigs makes the
     * constructor itself throw.
     */
    private val stateFlow = MutableStateFlow(createInitialState())
    private val state: Flow<VfConversation> = stateFlow.asStateFlow()

    /**
     * Synchronous snapshot of the latest state, read by the in-memory query methods and by the
     * apiKey and domain getters.
     */
    private val currentState: VfConversation
        get() = stateFlow.value

    /**
     * On success, removes one dislike from the comment whose contentUuid matches and drops DISLIKE
     * from the user's actions; a failed call leaves the state untouched and returns the failure.
     */
    override suspend fun deleteCommentDislike(commentId: String): Result<Unit, Throwable> {
        // A container failure becomes this method's result directly, so no dislike request is
        // sent.
        val containerUuid = when (val containerResult = getContentContainer()) {
            is Success -> containerResult.value.uuid
            is Failure -> return containerResult
        }
        val result = galverenDataSource.deleteCommentDislike(apiKey, containerUuid, commentId)

        if (result is Success) {
            // update applies the change to the newest value; an id not in the list leaves every
            // comment unchanged, so totalDislikes 3 becomes 2 only for a loaded comment.
            stateFlow.update { state ->
                state.copy(
                    comments = state.comments.updateCommentInList(commentId) { comment ->
                        comment.copy(
                            totalDislikes = comment.totalDislikes - 1,
                            currentUserActions = comment.currentUserActions - CommentUserAction.DISLIKE,
                        )
                    },
                )
            }
        }

        return result
    }

    /**
     * Posts a reply under parentUuid; on success the reply is inserted locally and the parent's
     * reply counters are increased by addNewComment.
     */
    override suspend fun postReplay(
        comment: String,
        parentUuid: String
    ): Result<Comment, Throwable> {
        val containerUuid = when (val containerResult = getContentContainer()) {
            is Success -> containerResult.value.uuid
            is Failure -> return containerResult
        }
        // first() suspends until the login flow emits; without a user the call fails before any
        // network request.
        val user = userRepository.loginStateFlow.first().user
            ?: return Failure(Exception("User is not logged id"))

        val requestBody = buildPostRequestBody(comment)

        // The returned Comment is built locally from the request body plus the contentUuid from
        // the response, not read back from the server.
        return when (
            val result = galverenDataSource.postCommentReply(
                sectionUuid = apiKey,
                commentUuid = parentUuid,
                contentContainerUuid = containerUuid,
                request = requestBody,
            )
        ) {
            is Success -> Success(
                addNewComment(requestBody, containerUuid, parentUuid, result.value.contentUuid, user.uuid, comment)
            )
            is Failure -> result
        }
    }

    /**
     * Walks up the parent chain in the loaded list until it reaches a comment whose parent is the
     * container itself. For reply C under B under A, where A's parentUuid equals its
     * containerUuid, the result is A. Any missing link gives null.
     */
    override suspend fun findTopLevelContentForContent(contentId: String): Comment? {
        return getComment(contentId)?.let { comment ->
            if (comment.parentUuid == comment.containerUuid) {
                comment
            } else {
                findTopLevelContentForContent(comment.parentUuid)
            }
        }
    }

    override suspend fun getComment(commentUuid: String): Comment? {
        // Linear search of the current snapshot; null before a successful load or for an unknown
        // id, and the first match wins if ids repeat.
        return stateFlow.value.comments.firstOrNull { it.contentUuid == commentUuid }
    }

    /**
     * Mirror of deleteCommentDislike: on success adds one dislike and the DISLIKE action to the
     * matching comment.
     */
    override suspend fun dislikeComment(commentId: String): Result<Unit, Throwable> {
        val containerUuid = when (val containerResult = getContentContainer()) {
            is Success -> containerResult.value.uuid
            is Failure -> return containerResult
        }
        val result = galverenDataSource.dislikeComment(apiKey, containerUuid, commentId)

        if (result is Success) {
            stateFlow.update { state ->
                state.copy(
                    comments = state.comments.updateCommentInList(commentId) { comment ->
                        comment.copy(
                            totalDislikes = comment.totalDislikes + 1,
                            currentUserActions = comment.currentUserActions + CommentUserAction.DISLIKE,
                        )
                    },
                )
            }
        }

        return result
    }

    /**
     * On success adds one flag and the FLAG action to the matching comment; on failure the state
     * is unchanged.
     */
    override suspend fun flagComment(commentId: String): Result<Unit, Throwable> {
        val containerUuid = when (val containerResult = getContentContainer()) {
            is Success -> containerResult.value.uuid
            is Failure -> return containerResult
        }
        val result = galverenDataSource.flagComment(apiKey, containerUuid, commentId)

        if (result is Success) {
            stateFlow.update { state ->
                state.copy(
                    comments = state.comments.updateCommentInList(commentId) { comment ->
                        comment.copy(
                            totalFlags = comment.totalFlags + 1,
                            currentUserActions = comment.currentUserActions + CommentUserAction.FLAG,
                        )
                    },
                )
            }
        }

        return result
    }

    /**
     * On success removes one like and the LIKE action from the matching comment.
     */
    override suspend fun deleteCommentLike(commentId: String): Result<Unit, Throwable> {
        val containerUuid = when (val containerResult = getContentContainer()) {
            is Success -> containerResult.value.uuid
            is Failure -> return containerResult
        }
        val result = galverenDataSource.deleteCommentLike(apiKey, containerUuid, commentId)

        if (result is Success) {
            stateFlow.update { state ->
                state.copy(
                    comments = state.comments.updateCommentInList(
                        id = commentId,
                        transform = { comment ->
                            comment.copy(
                                totalLikes = comment.totalLikes - 1,
                                currentUserActions = comment.currentUserActions - CommentUserAction.LIKE,
                            )
                        },
                    ),
                )
            }
        }

        return result
    }

    /**
     * Fetches the container and then every comment, publishing either the full list or the error
     * in the state.
     */
    override suspend fun loadConversation(): Result<Unit, Throwable> {
        Logger.tag("Comments").log("Fetch comments")
        // A call made while another load runs returns Success at once without waiting, so callers
        // must observe the state to see when data arrives.
        if (currentState.isLoading) {
            // Load in progress
            return Success(Unit)
        }

        // Sets the loading flag and clears an old failure before the first suspension point, so
        // later callers hit the guard above.
        stateFlow.update { state -> state.copy(isLoading = true, loadFailure = null) }

        // Suspends on the login job before any comments request is made.
        userRepository.joinLoginJob()

        val result: Result<Unit, Throwable> = when (val containerResult = getContentContainer()) {
            is Success -> {
                val container = containerResult.value
                // Published before the comments fetch, so the closed flag is visible even if
                // fetching comments fails afterwards.
                stateFlow.update { state ->
                    state.copy(isConversationClosed = container.isConversationClosed)
                }
                // Accumulator filled across pages; it is published only when every page succeeds,
                // so a mid-way failure discards pages already fetched.
                val comments = mutableListOf<Comment>()
                val fetchResult = fetchCommentsRecursive(container.uuid, CommentSortOrder.Oldest.apiValue, comments)
                if (fetchResult is Success) {
                    Logger.tag("Comments").log("Fetched ${comments.size} comments")
                    // sortOrder is recorded as Oldest to match the fetch order, letting
                    // getComments skip re-sorting when Oldest is requested.
                    stateFlow.update { state ->
                        state.copy(
                            isLoading = false,
                            isLoadSuccess = true,
                            loadFailure = null,
                            comments = comments,
                            sortOrder = CommentSortOrder.Oldest,
                            lastUpdated = System.currentTimeMillis()
                        )
                    }
                }
                fetchResult
            }
            is Failure -> containerResult
        }

        // Container and fetch failures both end here; only isLoading and loadFailure change, so
        // comments and isLoadSuccess from an earlier load stay visible.
        if (result is Failure) {
            val error = result.error
            Logger.tag("Comments").log("Comments load failure")
            stateFlow.update { state ->
                state.copy(
                    isLoading = false,
                    loadFailure = error,
                )
            }
        }

        return result
    }

    /**
     * On success adds one like and the LIKE action to the matching comment.
     */
    override suspend fun likeComment(commentId: String): Result<Unit, Throwable> {
        val containerUuid = when (val containerResult = getContentContainer()) {
            is Success -> containerResult.value.uuid
            is Failure -> return containerResult
        }
        val result = galverenDataSource.likeComment(apiKey, containerUuid, commentId)

        if (result is Success) {
            stateFlow.update { state ->
                state.copy(
                    comments = state.comments.updateCommentInList(commentId) { comment ->
                        comment.copy(
                            totalLikes = comment.totalLikes + 1,
                            currentUserActions = comment.currentUserActions + CommentUserAction.LIKE,
                        )
                    },
                )
            }
        }

        return result
    }

    /**
     * Builds the thread from the in-memory list; until a container uuid is recorded the thread is
     * empty.
     */
    override suspend fun getCommentReplies(
        commentUuid: String,
        sortedBy: CommentSortOrder
    ): VfConversationThread {
        return currentState.let { state ->
            VfConversationThread(
                isConversationClosed = state.isConversationClosed,
                thread = if (state.hasContentContainerUuid()) {
                    state.comments.collectThreadWithReplies(commentUuid).sort(sortedBy)
                } else emptyList(),
            )
        }
    }

    /**
     * Posts a top-level comment; addNewComment gets no parentUuid, so the new comment's parent
     * becomes the container uuid.
     */
    override suspend fun postComment(comment: String): Result<Comment, Throwable> {
        val containerUuid = when (val containerResult = getContentContainer()) {
            is Success -> containerResult.value.uuid
            is Failure -> return containerResult
        }
        val user = userRepository.loginStateFlow.first().user
            ?: return Failure(IllegalStateException("User is not logged id"))
        val requestBody = buildPostRequestBody(comment)

        return when (val result = galverenDataSource.postComment(apiKey, containerUuid, requestBody)) {
            is Success -> Success(
                addNewComment(
                    requestBody,
                    containerUuid,
                    contentUuid = result.value.contentUuid,
                    userUuid = user.uuid,
                    comment = comment,
                )
            )
            is Failure -> result
        }
    }

    /**
     * Pages through the in-memory list without network access; depth, limit and startingFrom apply
     * only through flatten.
     */
    override suspend fun getComments(
        sortedBy: CommentSortOrder,
        depth: Int,
        limit: Int,
        startingFrom: String?
    ): Result<CommentsBatch, Throwable> {
        return currentState.let { state ->
            val loadingAvailable = state.isLoadSuccess && state.comments.isNotEmpty()
            if (loadingAvailable) {
                // The stored list is reused when its order already matches; otherwise a sorted
                // copy is made.
                val orderedComments = if (state.sortOrder == sortedBy) {
                    state.comments
                } else {
                    state.comments.sort(sortedBy)
                }

                // Top-level comments are those whose parent is the container uuid; their count
                // decides whether paging is needed.
                val contentsInOrderedComments =
                    orderedComments.filter { it.parentUuid == state.contentContainerUuid }
                var moreAvailable = false

                // With fewer top-level comments than limit, the whole list is returned and
                // moreAvailable stays false, so depth and startingFrom are not applied.
                val sortedContent = if (contentsInOrderedComments.size >= limit) {
                    orderedComments.flatten(
                        thread = state.contentContainerUuid,
                        count = limit,
                        depth = depth,
                        startingFromUuid = startingFrom
                    ).also { content ->
                        if (content.isNotEmpty()) {
                            // moreAvailable depends on where the page's last top-level comment
                            // sits among all top-level ones. With 25 top-level comments and a page
                            // ending at index 9, 9 < 24 gives true; a page ending at index 24
                            // gives false.
                            val lastContent =
                                content.last { it.parentUuid == state.contentContainerUuid }
                            val lastContentIndex = contentsInOrderedComments.lastIndexOf(lastContent)
                            // If that comment is not found, lastIndexOf returns -1 and
                            // moreAvailable stays false.
                            if (lastContentIndex > -1) {
                                moreAvailable =
                                    lastContentIndex < contentsInOrderedComments.lastIndex
                            }
                        }
                    }
                } else {
                    orderedComments
                }
                Success(
                    CommentsBatch(
                        contentContainerUuid = state.contentContainerUuid,
                        isConversationClosed = state.isConversationClosed,
                        moreAvailable = moreAvailable,
                        comments = sortedContent,
                    )
                )
            } else {
                Success(CommentsBatch())
            }
        }
    }

    /**
     * Returns the cached container or fetches it once; a failed fetch is returned unchanged and
     * nothing is cached.
     */
    private suspend fun getContentContainer(): Result<ContentContainer, Throwable> {
        if (this::contentContainer.isInitialized) {
            return Success(contentContainer)
        }

        return when (val result = galverenDataSource.getCommentsContainer(apiKey, domain)) {
            is Success -> {
                val response = result.value
                val contentContainer = CommentMapper.toContentContainer(response)
                // The raw response's uuid is stored in the state, where getComments and
                // getCommentReplies compare it against parentUuid values.
                stateFlow.update { state ->
                    state.copy(
                        contentContainerUuid = response.contentContainerUuid
                    )
                }
                this.contentContainer = contentContainer
                Success(contentContainer)
            }
            is Failure -> result
        }
    }

    /**
     * The share URL's host is used when the URL is non-empty and parses to a host; otherwise the
     * app domain is used. The chosen value must match a SiteConfigs key exactly, or error() throws
     * IllegalStateException.
     */
    private fun createInitialState(): VfConversation {
        val host = article.shareUrl
            .takeUnless { it.isNullOrEmpty() }
            ?.let { Uri.parse(it).host }
        // Use article host if available otherwise local app host
        val siteUrl = host ?: ssoConfiguration.appDomainUrl
        val site = SiteConfigs.sites[siteUrl]
            ?: error("Galveren configuration not found")

        // containerId joins the site prefix, "-prod-" and the article id, e.g. prefix "abc" and id
        // "42" give "abc-prod-42".
        return VfConversation(
            article = article,
            site = siteUrl,
            sectionUuid = site.sectionUuid,
            containerId = site.containerPrefix + "-prod-" + article.articleId,
        )
    }

    /**
     * Returns a new list in the same order where every comment with the given contentUuid is
     * replaced by transform's result.
     */
    private fun List<Comment>.updateCommentInList(
        id: String,
        transform: (Comment) -> Comment
    ): List<Comment> {
        return map { comment ->
            if (comment.contentUuid == id) {
                transform(comment)
            } else {
                comment
            }
        }
    }

    /**
     * Container id sent as the domain when fetching the content container.
     */
    private val domain: String
        get() = currentState.containerId

    /**
     * Section uuid sent with every API call and placed in the post metadata.
     */
    private val apiKey: String
        get() = currentState.sectionUuid

    /**
     * Inserts a freshly posted comment into the state and returns it.
     */
    private fun addNewComment(
        requestBody: GalverenPostCommentsRequestBody,
        containerUuid: String,
        parentUuid: String? = null,
        contentUuid: String,
        userUuid: String,
        comment: String,
    ): Comment {
        // A null parentUuid is replaced by the container uuid, so top-level comments pass the
        // parent filter in getComments.
        val result = Comment
            .create(
                containerUuid = containerUuid,
                parentUuid = parentUuid ?: containerUuid,
                contentUuid = contentUuid,
                userUuid = userUuid,
                content = comment,
                metadata = requestBody.metadata,
            )

        // The new comment is placed first and the list is then sorted, so its final position
        // follows the current sort order.
        val list = mutableListOf<Comment>()
        list.add(result)

        // A reply raises both counters only on its direct parent, e.g. 2 direct and 5 total become
        // 3 and 6; ancestors higher up are not changed.
        if (parentUuid == null) {
            // Main comment added, update Contents
            list += currentState.comments
        } else {
            // Reply added, update Content parent reply count
            list += currentState.comments.updateCommentInList(parentUuid) { parent ->
                parent.copy(
                    totalDirectReplies = parent.totalDirectReplies + 1,
                    totalReplies = parent.totalReplies + 1,
                )
            }
        }

        // Sort comments
        val sortedComments = list.sort(currentState.sortOrder)

        // The whole comment list is replaced with the sorted result built above.
        stateFlow.update { state -> state.copy(comments = sortedComments) }

        return result
    }

    /**
     * Metadata carries the section uuid and article fields; nullable article fields become empty
     * strings, and listingText is passed as it is.
     */
    private fun buildPostRequestBody(
        content: String
    ) = GalverenPostCommentsRequestBody(
        content = content,
        metadata = GalverenCommentMetadata(
            apiKey,
            article.listingText,
            article.leadText.orEmpty(),
            article.shareUrl.orEmpty(),
            article.largeImageUrl.orEmpty(),
            article.imageTemplateUrl.orEmpty(),
        ),
    )

    /**
     * Requests pages of 100, each next page starting from the last contentUuid of the page before.
     * It stops on an empty page or when moreAvailable is false, so 230 comments in full pages take
     * three calls (100, 100, 30). A failing page returns its failure and leaves earlier pages in
     * the list.
     */
    private suspend fun fetchCommentsRecursive(
        contentContainerUuid: String,
        sortedBy: String = CommentSortOrder.Oldest.apiValue,
        comments: MutableList<Comment>,
        startingFrom: String? = null,
    ): Result<Unit, Throwable> {
        return when (
            val result = galverenDataSource.getComments(
                sectionUuid = apiKey,
                contentContainerUuid = contentContainerUuid,
                limit = 100,
                sortOption = sortedBy,
                startingFrom = startingFrom.orEmpty()
            )
        ) {
            is Success -> {
                val commentsResponse = result.value
                if (commentsResponse.contents.isNotEmpty()) {
                    val contentUis = commentsResponse.contents.map { CommentMapper.toComment(it) }
                    comments.addAll(contentUis)
                    // Recursion continues only when the page had items, so an empty page ends
                    // paging even if moreAvailable is true.
                    if (commentsResponse.moreAvailable) {
                        return fetchCommentsRecursive(
                            contentContainerUuid,
                            sortedBy,
                            comments,
                            contentUis.last().contentUuid
                        )
                    }
                }
                Success(Unit)
            }
            is Failure -> result
        }
    }

}
