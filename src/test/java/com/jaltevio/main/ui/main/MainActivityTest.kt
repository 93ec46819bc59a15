package com.jaltevio.main.ui.main

import android.os.Looper
import androidx.navigation.findNavController
import app.navigation2.NavigationIds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jaltevio.main.R
import com.jaltevio.main.ui.external.ComponentTestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class)
class MainActivityTest {

    @Test
    fun startsOnHomeWithTheBottomTabsAndATabChangesTheDestination() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bnvMain)!!
        val navController = activity.findNavController(R.id.frMainNavHost)

        assertTrue(tabs.menu.size() > 1)
        assertEquals(NavigationIds.homeFeedFlow, navController.currentDestination!!.id)

        tabs.selectedItemId = NavigationIds.myAccountFlow
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(NavigationIds.myAccountFlow, navController.currentDestination!!.id)
    }
}
