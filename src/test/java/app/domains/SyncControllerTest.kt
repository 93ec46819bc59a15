package app.domains

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.init.AppComponentFactory
import auth.RegistrationState
import com.jaltevio.domain.model.auth.UserInfo
import dagger.hilt.android.internal.modules.ApplicationContextModule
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

/** Job 15's migration: the signed-in user's old bookmarks become saved articles and the old databases go. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SyncControllerTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val component = AppComponentFactory.builder().appContextModule(ApplicationContextModule(context)).build()

    @After
    fun close() = component.realm().writeBlocking { deleteAll() }

    @Test
    fun bookmarksOfTheSignedInUserBecomeSavedArticles() = runBlocking {
        StandInServer.start()
        component.userSession().syncSubscriptions()
        component.authManager().cacheUserInfo(UserInfo("uid-1", "a@example.org", "", "A", emptySet(), true, RegistrationState.LoggedIn))
        context.getDatabasePath("MirrorDatabase.db").apply { parentFile!!.mkdirs() }.createNewFile()
        component.bookmarksDatabase().openHelper.writableDatabase
            .execSQL("INSERT INTO bookmarks (article_id, type, user_id) VALUES (?, ?, ?)", arrayOf<Any>("112", 0, "uid-1"))

        component.syncController().stopSync()

        assertEquals(listOf("112"), SavedArticlesDao2(component.realm()).getUserSavedArticles("uid-1").map { it.articleDbo?.id })
        assertFalse(context.getDatabasePath("bookmarks.db").exists() || context.getDatabasePath("MirrorDatabase.db").exists())
    }
}
