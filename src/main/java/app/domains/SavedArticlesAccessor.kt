/*
 * Serves the logged-in user's saved articles by combining saved-article rows from SavedArticlesDao
 * with article content from articleDao. fetchArticles loads the saved ids, splits them into stored
 * articles and missing ids, asks the content repository about each missing id, re-reads stored
 * content, and returns everything in saved order. Adding or removing saved articles updates the
 * current user's rows and deletes those ids from the content repository. A collector started at
 * construction clears a user's stored saved articles on SSO events.
 */
package app.domains

import articles.ArticleRepository as ArticleDao
import articles.toArticleUi
import app.bookmarks.BookmarkDao
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.andThen
import com.github.michaelbull.result.coroutines.coroutineBinding as binding
import com.github.michaelbull.result.get
import com.github.michaelbull.result.getOrElse
import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.onSuccess
import com.github.michaelbull.result.runCatching
import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.domain.model.ArticleUi
import java.net.HttpURLConnection
import retrofit2.HttpException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger
import auth3.AuthManager
import app.content.ArticleRepository as Repository
import saved.ArticleRepository
import result.onFailure
import result.onSuccess
import savedarticles.SavedArticlesDao

class SavedArticlesAccessor(
    private val articleDao: ArticleDao,
    private val savedArticlesDao: SavedArticlesDao,
    private val roomBookmarkDao: BookmarkDao,
    private val articleRepository: Repository,
    private val loginRepository: AuthManager,
    ioContext: CoroutineDispatcher
) : ArticleRepository {

    /**
     * The collecting coroutine runs on ioContext in a scope created at construction, so events are
     * handled for as long as the flow keeps emitting, apart from any caller.
     */
    init {
        CoroutineScope(ioContext).launch {
            loginRepository.observeEvents()
                .collect(AuthStateCollector(this@SavedArticlesAccessor))
        }
    }

    /**
     * Load the saved articles of the logged-in user, requesting the ones missing on the device from the server.
     */
    override suspend fun fetchArticles(): Result<List<ArticleUi>, Throwable> =
        loadSavedArticleIds().andThen { getAvailableArticlesAndRequestNew(it) }

    /**
     * Rows are keyed by the current user id read at call time; the same ids are then deleted from
     * the content repository.
     */
    override suspend fun addSavedArticles(articleIds: List<String>) {
        saveArticleIdsForCurrentUser(articleIds)
        articleRepository.deleteArticles(articleIds)
    }

    override suspend fun removeSavedArticles(articleIds: List<String>) {
        val currentUserId = getCurrentUserId()
        savedArticlesDao.removeSavedArticles(articleIds, currentUserId)
        articleRepository.deleteArticles(articleIds)
    }

    /**
     * Counts every row returned by getAll, across all users, not only the current one.
     */
    override fun getRetryCount(): Int = savedArticlesDao.getAll().size

    /**
     * Load saved article ids of the logged-in user from the device.
     */
    fun loadSavedArticleIds(): Result<List<String>, Throwable> =
        try {
            // When logged out, no query runs and the list is empty; rows without an articleDbo
            // contribute an empty id.
            val savedArticleIds =
                if (loginRepository.isLoggedIn) {
                    savedArticlesDao
                        .getUserSavedArticles(getCurrentUserId())
                        .map { it.articleDbo?.id.orEmpty() }
                } else {
                    emptyList()
                }
            Ok(savedArticleIds)
        } catch (exception: Throwable) {
            Err(exception)
        }

    /**
     * Delete the stored articles that the specified user has saved.
     */
    internal suspend fun clearSavedArticlesForUser(userId: String?) {
        userId ?: return

        val savedArticles = getSavedArticleIds(userId)
        articleRepository.deleteArticles(savedArticles)
    }

    /**
     * Delete the stored articles that the specified user has saved.
     */
    internal suspend fun clearSavedArticlesForUserId(userId: String) {
        val savedArticles = getSavedArticleIds(userId)
        articleRepository.deleteArticles(savedArticles)
    }

    /**
     * Saved ids are filtered to articles actually present in articleDao, so ids with no stored
     * article are dropped.
     */
    private fun getSavedArticleIds(userId: String): List<String> {
        val savedArticleIds = savedArticlesDao
            .getUserSavedArticles(userId)
            .map { it.articleDbo?.id.orEmpty() }
        return articleDao.getArticlesByIds(savedArticleIds).map { it.id }
    }

    private fun getCurrentUserId(): String = loginRepository.userInfoResultValue.get()?.uid.orEmpty()

    private suspend fun removeSavedArticleIfNotAvailable(
        requestError: Throwable,
        articleId: String
    ) {
        // Only a 404 HttpException removes the saved article; other errors leave it saved, and a
        // failure while removing is logged, not thrown.
        if (requestError is HttpException && requestError.code() == HttpURLConnection.HTTP_NOT_FOUND) {
            try {
                removeSavedArticles(listOf(articleId))
            } catch (exception: Throwable) {
                Logger.e(exception)
            }
        }
    }

    /**
     * Return the saved articles already on the device together with the other saved articles requested from the server.
     */
    private suspend fun getAvailableArticlesAndRequestNew(savedArticleIds: List<String>): Result<List<ArticleUi>, Throwable> {
        val (availableSavedArticles, unavailableSavedArticleIds) =
            articleDao.getArticlesAndMissingIds(savedArticleIds)

        // A failed request step yields an empty list, so locally available articles are still
        // returned.
        val requestedSavedArticles = requestUnavailableSavedArticles(
            savedArticleIds,
            unavailableSavedArticleIds
        ).getOrElse { emptyList() }

        val allSavedArticles =
            availableSavedArticles
                .map { it.toArticleUi("", isArticleAccessible(it)) }
                .plus(requestedSavedArticles)

        return Ok(sortArticlesByIds(allSavedArticles, savedArticleIds))
    }

    /**
     * Send a request to the server for each saved article that isn't saved on the device.
     */
    private suspend fun requestUnavailableSavedArticles(
        savedArticleIds: List<String>,
        unavailableSavedArticleIds: List<String>
    ): Result<List<ArticleUi>, Throwable> {
        if (unavailableSavedArticleIds.isEmpty()) {
            return Ok(emptyList())
        }

        return binding {
            // Each check, including any exception it throws, is caught per article, so one failure
            // does not stop the remaining requests.
            unavailableSavedArticleIds.forEach { articleId ->
                runCatching {
                    articleRepository.checkArticleAccess(articleId)
                        .onSuccess { it.articleUi }
                        .onFailure { removeSavedArticleIfNotAvailable(it, articleId) }
                }
            }

            // Re-reads all saved ids, not only the missing ones, so the result can repeat articles
            // already listed as available.
            articleDao
                .getArticlesByIds(savedArticleIds)
                .map { it.toArticleUi("", isArticleAccessible(it)) }
        }
    }

    /**
     * An article shows as saved when the current user saved it and is logged in with SSO enabled.
     */
    private fun isArticleAccessible(article: ArticleDbo) =
        articleDao.isSavedByUser(article.id, getCurrentUserId()) &&
            loginRepository.isLoggedIn &&
            loginRepository.isSsoEnabled

    private suspend fun saveArticleIdsForCurrentUser(articleIds: List<String>) {
        val currentUserId = getCurrentUserId()
        savedArticlesDao.insertAll(articleIds, currentUserId)
    }

    private fun sortArticlesByIds(
        articles: List<ArticleUi>,
        orderedIds: List<String>
    ): List<ArticleUi> {
        // associateBy keeps the last article per id, collapsing duplicates from the re-read; e.g.
        // orderedIds [x, y, z] with articles for z and x gives [x, z], dropping y.
        val articlesById = articles.associateBy { it.articleId }
        return orderedIds.mapNotNull(articlesById::get)
    }
}
