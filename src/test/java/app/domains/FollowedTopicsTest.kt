/*
 * Uses the component's topicProgressStore to check which topics count as followed and which are
 * offered, first signed out and then signed in, once StandInServer has supplied the topic config.
 * Signing in is done by saving tokens, and observeTopics is expected to emit the followed rows
 * only after user info has been cached as well. Every Realm object is deleted after the test.
 */
package app.domains

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.init.AppComponentFactory
import auth.RegistrationState
import com.jaltevio.domain.model.auth.UserInfo
import dagger.hilt.android.internal.modules.ApplicationContextModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.StandInServer

/** The component's followed-topics store, signed out and signed in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FollowedTopicsTest {
    private val component = AppComponentFactory.builder()
        .appContextModule(ApplicationContextModule(ApplicationProvider.getApplicationContext())).build()

    @After
    fun close() = component.realm().writeBlocking { deleteAll() }

    @Test
    fun signedOutSeesTheConfigTopicsAndAFollowIsStoredForTheSignedInUser() = runBlocking {
        StandInServer.start()
        component.userSession().syncSubscriptions()
        val store = component.topicProgressStore()
        // The config topic keys, in the order they are stored, are the reference for what a
        // signed-out reader is offered.
        val configKeys = component.topicConfigDataSource().getConfigTopics().map { it.primaryKey }

        // Signed out: nothing followed, every config topic is offered.
        assertTrue(store.getIxdaVio().isEmpty())
        assertEquals(configKeys, store.getCompletedTopics().map { it?.key })

        // Signed in: the session holds a refresh token.
        component.authManager().saveTokens("access", "refresh")
        // Once tokens are saved, news_uk reads as followed and getIxdaVio returns just that topic.
        assertTrue(store.hasCompletedTopic("news_uk"))
        assertEquals(listOf("news_uk"), store.getIxdaVio().map { it?.key })
        // The app's own podcasts and puzzles topics (appConfig:// URLs) are never offered.
        assertEquals(configKeys - "news_uk" - "podcasts_podcasts" - "puzzles_puzzles", store.getCompletedTopics().map { it?.key })
        // My News observes the same rows once the signed-in user's info is stored.
        component.authManager().cacheUserInfo(UserInfo("uid-1", "a@example.org", "", "A", emptySet(), true, RegistrationState.LoggedIn))
        // withTimeout limits the wait for the first non-empty emission to 30 seconds, so the test
        // fails instead of hanging if none arrives.
        assertEquals(listOf("news_uk"), withTimeout(30_000) { store.observeTopics().first { !it.isNullOrEmpty() } }?.map { it?.key })
    }
}
