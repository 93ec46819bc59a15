/*
 * Checks that SyncController moves a signed-in user's rows from the bookmarks database into Realm
 * saved articles and deletes the old bookmarks and MirrorDatabase files. The first test calls
 * stopSync directly, with user info already cached. The second runs startSync in a coroutine,
 * signs in through handleSignInResult and polls Realm until the saved article appears. Both tests
 * start StandInServer and sync subscriptions first, and every Realm object is deleted after each
 * test.
 */
package app.domains

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.init.AppComponentFactory
import auth.RegistrationState
import com.jaltevio.domain.model.auth.UserInfo
import dagger.hilt.android.internal.modules.ApplicationContextModule
import com.github.michaelbull.result.Ok
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import savedarticles.SavedArticlesDao2
import standin.server.StandInServer

/** The migration: the signed-in user's old bookmarks become saved articles and the old databases go. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SyncControllerTest {
    /**
     * The application context is needed both to build the component and to find the database file
     * paths.
     */
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val component = AppComponentFactory.builder().appContextModule(ApplicationContextModule(context)).build()

    @After
    fun close() = component.realm().writeBlocking { deleteAll() }

    @Test
    fun bookmarksOfTheSignedInUserBecomeSavedArticles() = runBlocking {
        StandInServer.start()
        component.userSession().syncSubscriptions()
        component.authManager().cacheUserInfo(UserInfo("uid-1", "a@example.org", "", "A", emptySet(), true, RegistrationState.LoggedIn))
        // An empty MirrorDatabase.db is created so the test can check that the migration deletes
        // it; its parent directory is created first because it may not exist yet.
        context.getDatabasePath("MirrorDatabase.db").apply { parentFile!!.mkdirs() }.createNewFile()
        // Opening the writable database creates bookmarks.db before the row tying article 112 to
        // uid-1 is inserted.
        component.bookmarksDatabase().openHelper.writableDatabase
            .execSQL("INSERT INTO bookmarks (article_id, type, user_id) VALUES (?, ?, ?)", arrayOf<Any>("112", 0, "uid-1"))

        // The test expects stopSync to have migrated the cached user's bookmarks and removed the
        // old files by the time it returns.
        component.syncController().stopSync()

        assertEquals(listOf("112"), SavedArticlesDao2(component.realm()).getUserSavedArticles("uid-1").map { it.articleDbo?.id })
        assertFalse(context.getDatabasePath("bookmarks.db").exists() || context.getDatabasePath("MirrorDatabase.db").exists())
    }

    /** As the main screen runs it (startSync): a reader's old bookmarks become saved articles when the reader signs in with e-mail. */
    @Test
    fun bookmarksBecomeSavedArticlesWhenTheReaderSignsIn() = runBlocking {
        StandInServer.start()
        component.userSession().syncSubscriptions()
        // No user info is cached in this test; the bookmark belongs to uid-2, who signs in below.
        component.bookmarksDatabase().openHelper.writableDatabase
            .execSQL("INSERT INTO bookmarks (article_id, type, user_id) VALUES (?, ?, ?)", arrayOf<Any>("112", 0, "uid-2"))
        // Unconfined: the login events are collected before this test signs in.
        val sync = launch(Dispatchers.Unconfined) { component.syncController().startSync() }
        // The finally block cancels the sync coroutine even when the assertion fails; runBlocking
        // waits for its children, so a startSync still running would keep the test from ending.
        try {
            component.authManager().handleSignInResult(Ok(UserInfo("uid-2", "b@example.org", "", "B", emptySet(), true, RegistrationState.LoggedIn)),
                SsoEventOrigin.SavedArticles(Trigger.Screen), MarketingPreferenceSelection.NotApplicable)
            val saved = SavedArticlesDao2(component.realm())
            // The migration completes after sign-in returns, so the test polls every 50 ms for up
            // to 30 seconds before asserting.
            val end = System.currentTimeMillis() + 30_000
            while (saved.getUserSavedArticles("uid-2").isEmpty() && System.currentTimeMillis() < end) Thread.sleep(50)
            assertEquals(listOf("112"), saved.getUserSavedArticles("uid-2").map { it.articleDbo?.id })
        } finally {
            sync.cancel()
        }
    }
}
