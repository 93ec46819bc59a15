package com.jaltevio.articlecomments.ui

import android.Manifest
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.jaltevio.articlecomments.ui.rules.ArticleCommentsHouseRulesFragment
import com.jaltevio.articlecomments.ui.rules.HouseRulesViewModel
import androidx.test.core.app.ApplicationProvider
import app.init.AppComponentFactory
import com.jaltevio.main.ui.external.ComponentTestApp
import com.jaltevio.main.ui.main.MainActivity
import com.solrodor.news.R
import com.solrodor.news.initializer.SubscriptionInitializer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer
import start.DeviceStart

/** Comments job 5: the house rules open from the main screen's graph, loading the config's page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class, qualifiers = "w411dp-h891dp")
class HouseRulesTest {
    private val app = ApplicationProvider.getApplicationContext<ComponentTestApp>()
    private val component = app.generatedComponent() as AppComponentFactory.SingletonCImpl

    @After
    fun release() {
        DeviceStart.destroyServices()
        component.realm().writeBlocking { deleteAll() }
    }

    @Test
    fun houseRulesShowTheConfiguredPage() {
        StandInServer.start()
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        runBlocking { component.userSession().syncSubscriptions() }
        SubscriptionInitializer().create(app)
        DeviceStart.bindMediaSession(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val navController = activity.findNavController(R.id.frMainNavHost)
        navController.navigate(R.id.actionToHouseRules)
        // the transaction runs now: the screen's spinner animates as long as the page loads, so the looper is not idled
        val host = activity.supportFragmentManager.findFragmentById(R.id.frMainNavHost)!!
        host.childFragmentManager.executePendingTransactions()

        assertEquals(R.id.houseRulesFragment, navController.currentDestination!!.id)
        val rules = host.childFragmentManager.primaryNavigationFragment as ArticleCommentsHouseRulesFragment
        val state = ViewModelProvider(rules)[HouseRulesViewModel::class.java].state.value
        assertEquals("${StandInServer.baseUrl()}/web/house-rules", state.url)
        assertTrue(state.isLoading)
    }
}
