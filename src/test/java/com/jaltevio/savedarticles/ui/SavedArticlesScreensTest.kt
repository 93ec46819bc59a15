package com.jaltevio.savedarticles.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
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
        StandInServer.start()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** AppFlow.SavedArticlesFlow (My News' saved chip, NavDirections.savedArticles): signed out, the sign-in prompt. */
    @Test
    fun savedArticlesFlowShowsTheSignInPrompt() {
        val activity = mainActivity()
        activity.onFlow(AppFlow.SavedArticlesFlow)
        settle()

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
        navController.navigate(R.id.actionToArticlesReadHistory)
        settle()

        assertEquals(R.id.articlesReadHistoryFragment, navController.currentDestination!!.id)
        val shown = activity.supportFragmentManager.findFragmentById(com.jaltevio.main.R.id.frMainNavHost)!!
            .childFragmentManager.primaryNavigationFragment
        assertTrue(shown is com.jaltevio.ixtetro.ui.ArticlesReadHistoryFragment && shown.view != null)
    }
}
