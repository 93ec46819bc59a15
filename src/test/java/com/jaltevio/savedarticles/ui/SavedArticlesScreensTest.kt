/*
 * Opens the saved-articles and reading-history screens in MainActivity the way the app reaches
 * them, through onFlow or NavController actions, and checks that an article saved from a Home
 * teaser is listed and then dropped once unsaved. settle runs one pass of the main looper, and
 * idleUntil repeats it with 50 ms sleeps for up to 30 seconds, then returns. The first two tests
 * only start the server before building the activity. The third also grants INTERNET, starts a
 * test WorkManager, syncs the config, caches a signed-in user and sets up billing; its finally
 * block destroys the services and empties the realm even when an assertion fails.
 */
package com.jaltevio.savedarticles.ui

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.init.AppComponentFactory
import app.resources.ids3.ViewIds
import auth.RegistrationState
import com.jaltevio.domain.model.auth.UserInfo
import com.solrodor.news.initializer.SubscriptionInitializer
import kotlinx.coroutines.runBlocking
import savedarticles.SavedArticlesDao2
import start.DeviceStart
import app.navigation2.AppFlow
import app.navigation2.NavigationIds
import com.jaltevio.main.ui.external.ComponentTestApp
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.savedarticles.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer

/** The two screens, reached in MainActivity the way the code reaches them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class)
class SavedArticlesScreensTest {
    // One pass of the main looper: the navigation and the new screen's first state. (Letting more time
    // pass would let the main screen's start-up subscription refresh fail here: RevenueCat isn't set up.)
    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    private fun mainActivity(): MainActivity {
        // The server is up before the activity is built, because the main screen requests data as
        // it starts.
        StandInServer.start()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** AppFlow.SavedArticlesFlow (My News' saved chip, NavDirections.savedArticles): signed out, the sign-in prompt. */
    @Test
    fun savedArticlesFlowShowsTheSignInPrompt() {
        val activity = mainActivity()
        // With no user signed in, the saved-articles flow shows its empty state with the
        // get-started button.
        activity.onFlow(AppFlow.SavedArticlesFlow)
        settle()

        // The nav host id comes from the main module's R, while the screen's view ids come from
        // this module's R.
        assertEquals(NavigationIds.savedArticlesFragment, activity.findNavController(com.jaltevio.main.R.id.frMainNavHost).currentDestination!!.id)
        assertEquals("Save articles to read later", activity.findViewById<TextView>(R.id.tvEmptyTitle)!!.text.toString())
        assertTrue(activity.findViewById<View>(R.id.btnSavedArticlesGetStarted)!!.isShown)
    }

    /** My Account's reading history action opens the history screen. */
    @Test
    fun myAccountOpensTheReadingHistory() {
        val activity = mainActivity()
        val navController = activity.findNavController(com.jaltevio.main.R.id.frMainNavHost)
        navController.navigate(NavigationIds.myAccountFlow)
        // navigate resolves an action id from the current destination and the graphs above it, so
        // the My Account flow is entered first.
        navController.navigate(R.id.actionToArticlesReadHistory)
        settle()

        assertEquals(R.id.articlesReadHistoryFragment, navController.currentDestination!!.id)
        // The nav host's primary navigation fragment is the screen currently shown; a non-null
        // view means that screen has created its view.
        val shown = activity.supportFragmentManager.findFragmentById(com.jaltevio.main.R.id.frMainNavHost)!!
            .childFragmentManager.primaryNavigationFragment
        assertTrue(shown is com.jaltevio.ixtetro.ui.ArticlesReadHistoryFragment && shown.view != null)
    }

    /** Signed in, a Home teaser's save button keeps the article under the user's id, and the saved-articles screen lists it. */
    @Test
    fun articleSavedFromAHomeTeaserIsListed() {
        StandInServer.start()
        val app = ApplicationProvider.getApplicationContext<ComponentTestApp>()
        val component = app.generatedComponent() as AppComponentFactory.SingletonCImpl
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        // The test WorkManager is initialized before the activity and the component can ask for
        // WorkManager.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        component.activityLifecycleCallbacks() // as the app's injection does (the clean-up job spares what is on screen)
        runBlocking {
            component.userSession().syncSubscriptions()
            // The cached user supplies the id uid-1 under which the save is stored and then
            // queried.
            component.authManager().cacheUserInfo(UserInfo("uid-1", "a@example.org", "", "A", emptySet(), true, RegistrationState.LoggedIn))
        }
        SubscriptionInitializer().create(app)
        DeviceStart.bindMediaSession(app)
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val home = activity.findViewById<RecyclerView>(ViewIds.rvHomeFeedFragment)!!
            // Waits for the first teaser to bind; findViewById returns the first save button in
            // the feed.
            idleUntil { home.findViewById<View>(R.id.btnTeaserSave) != null }
            home.findViewById<View>(R.id.btnTeaserSave)!!.performClick()
            // A DAO over the same realm reads back what the save wrote.
            val saved = SavedArticlesDao2(component.realm())
            idleUntil { saved.getUserSavedArticles("uid-1").isNotEmpty() }
            assertEquals(1, saved.getUserSavedArticles("uid-1").size)

            activity.onFlow(AppFlow.SavedArticlesFlow)
            idleUntil { (activity.findViewById<RecyclerView>(R.id.rvSavedArticles)?.adapter?.itemCount ?: 0) > 0 }
            assertTrue(activity.findViewById<View>(R.id.rvSavedArticles)!!.isShown)

            // Unsaved while its article is open (as the article page's Save does), the list drops it on the way back.
            val articleId = saved.getUserSavedArticles("uid-1").first().articleDbo?.id.orEmpty()
            // Opens the saved article in the pager, the way a tap on it in the list would.
            activity.onFlow(AppFlow.ArticlesPagerFlow(listOf(articleId), referrer = "saved article"))
            settle()
            // The removal happens while the article is still open, so the list must update on the
            // way back, not when it was first built.
            runBlocking { component.savedArticlesRepository().removeSavedArticles(listOf(articleId)) }
            activity.onBackPressedDispatcher.onBackPressed()
            // After back, the list reloads and shows its empty title once the only saved article
            // is gone.
            idleUntil { activity.findViewById<View>(R.id.tvEmptyTitle)?.isShown == true }
            assertTrue(activity.findViewById<View>(R.id.tvEmptyTitle)!!.isShown)
        } finally {
            DeviceStart.destroyServices()
            component.realm().writeBlocking { deleteAll() }
        }
    }

    /**
     * Returns after 30 seconds even if done() never holds; the assertion that follows reports the
     * failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            settle()
            Thread.sleep(50)
        }
    }
}
