package com.jaltevio.article.ui.wrapper

import android.os.Looper
import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider
import app.init.AppComponentFactory
import app.navigation2.AppFlow
import app.navigation2.FlowHandler
import com.jaltevio.main.R
import com.jaltevio.main.ui.external.ComponentTestApp
import com.jaltevio.main.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.DeviceStart

/** The article screen (issue 7) as MainActivity reaches it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class)
class ArticleScreenTest {
    private val app = ApplicationProvider.getApplicationContext<ComponentTestApp>()
    private val component = app.generatedComponent() as AppComponentFactory.SingletonCImpl

    @After
    fun close() {
        DeviceStart.destroyServices()
        component.realm().writeBlocking { deleteAll() }
    }

    /** J1: a list's teaser tap (saved articles, a topic page) lands on the article screen with the list and the tapped position. */
    @Test
    fun aTeaserTapOpensTheArticleScreenWithTheListAndPosition() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (activity as FlowHandler).onFlow(AppFlow.ArticlesPagerFlow(listOf("101", "102"), teaserPosition = 1, referrer = "saved article"))
        shadowOf(Looper.getMainLooper()).idle()

        val entry = activity.findNavController(R.id.frMainNavHost).currentBackStackEntry!!
        assertEquals(R.id.articleFragment, entry.destination.id)
        assertEquals(listOf("101", "102"), entry.arguments!!.getStringArray("articlesIds")!!.toList())
        assertEquals(1, entry.arguments!!.getInt("teaserPosition"))
    }
}
