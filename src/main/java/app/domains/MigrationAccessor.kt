/*
 * Copies a signed-in user's bookmarks from a legacy bookmarks database into the saved-articles
 * store, then drops the old database. Before the ids are inserted, any article missing from the
 * local repository is requested. startSync runs this copy each time the auth event stream emits
 * SsoEvent.WithPreference. stopSync runs a one-time data migration that ends by deleting
 * MirrorDatabase.db. Completion flags are kept in MigrationStore.
 */
package app.domains

import android.content.Context
import app.content.SyncController
import app.content.TopicSettings
import app.feed.model.NotificationType2
import app.preferences.MigrationStore
import result.Failure
import result.Success
import articles.ArticleRepository
import auth3.AuthManager
import auth3.SettingsStore
import com.github.michaelbull.result.get
import com.jaltevio.data.news.remote.request.ArticleRequestManager
import com.jaltevio.data.news.room.BookmarksDatabase
import com.jaltevio.domain.model.auth.SsoEvent
import savedarticles.SavedArticlesDao
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach

class MigrationAccessor constructor(
    val context: Context,
    private val realmArticleDataSource: ArticleRepository,
    private val articleRequestManager: ArticleRequestManager,
    private val bookmarksDatabase: BookmarksDatabase,
    private val realmSavedArticlesRepository: SavedArticlesDao,
    private val loginRepository: AuthManager,
    private val migrationSharedPref: MigrationStore,
    private val userPrefs: SettingsStore,
    private val garlaTraRepository: TopicSettings
) : SyncController {

    /**
     * This is set before any migration step, so each instance runs the body of stopSync at most
     * once, even if the stored flag is still unset.
     */
    private var migrationAttempted = false

    private fun getLoggedInUserId(): String? {
        return loginRepository.userInfoResultValue.get()?.uid
    }

    private suspend fun migrateSavedArticlesIfNeeded() {
        migrateSavedArticles()
    }

    private suspend fun migrateSavedArticles() {
        if (!migrationSharedPref.shouldMigrateSavedArticles()) return
        // With no logged-in user id the method returns and leaves the stored flag unset, so a
        // later call can try again.
        val userId = getLoggedInUserId() ?: return

        val bookmarks = bookmarksDatabase.getBookmarksDao().fetchBookmarks(userId)
        // flowOf emits the whole list as one item, so onEach and collect each run once with all
        // the bookmarks.
        flowOf(bookmarks)
            .onEach {
                // Failures on single articles are ignored so the rest can still be fetched
                it.forEach { bookmark ->
                    try {
                        fetchArticleIfMissing(bookmark.articleId)
                        Success(Unit)
                    } catch (e: Throwable) {
                        Failure(e)
                    }
                }
            }
            .collect {
                val result = try {
                    realmSavedArticlesRepository.insertAll(it.map { it.articleId }, userId)
                    Success(Unit)
                } catch (e: Throwable) {
                    Failure(e)
                }
                // The old bookmarks database is only dropped once the articles were stored
                if (result is Success) {
                    context.deleteDatabase("bookmarks.db")
                    migrationSharedPref.markSavedArticlesMigrated()
                }
            }
    }

    private suspend fun fetchArticleIfMissing(articleId: String) {
        // A network request is made only when getArticle returns null for this id.
        realmArticleDataSource.getArticle(articleId) ?: run {
            articleRequestManager.requestArticle(articleId)
        }
    }

    override fun cancel() {
        if (userPrefs.isSubscribed()) {
            garlaTraRepository.addType(NotificationType2.PushNotification)
            userPrefs.resetCounter()
        }
    }

    override suspend fun startSync() {
        // collect suspends for as long as the event flow stays open. Each WithPreference event
        // re-runs the copy, which returns early once markSavedArticlesMigrated has been stored.
        loginRepository.observeEvents().collect {
            if (it is SsoEvent.WithPreference) {
                migrateSavedArticles()
            }
        }
    }

    override suspend fun stopSync() {
        if (!migrationSharedPref.shouldMigrateData() || migrationAttempted) return
        migrationAttempted = true

        // Without the legacy database there is nothing to migrate
        if (!context.getDatabasePath("MirrorDatabase.db").exists()) {
            migrationSharedPref.markDataMigrated()
            return
        }
        // The saved-article step may return early, for example with no user or a cleared flag.
        // MirrorDatabase.db is still deleted and marked migrated afterwards.
        migrateSavedArticlesIfNeeded()
        flowOf(Unit).collect {
            context.deleteDatabase("MirrorDatabase.db")
            migrationSharedPref.markDataMigrated()
        }
    }

}
