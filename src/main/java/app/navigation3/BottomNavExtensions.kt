/*
 * Connects a BottomNavigationView to a NavController so that menu items whose ids match graph
 * nodes navigate to those nodes. A caller callback runs first, and each tab keeps its own saved
 * back stack.
 */
package app.navigation3

import android.view.MenuItem
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.navOptions
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView

fun BottomNavigationView.setupBottomNav(
    navController: NavController,
    block: (MenuItem) -> Unit
) {
    setupWithNavController(navController)

    // This replaces the item listener that setupWithNavController installed, so it must be set
    // after that call.
    setOnItemSelectedListener {
        val destinationId = it.itemId
        // When no node matches, returning false leaves the item unselected and skips the callback.
        val destination = navController.graph.findNode(destinationId) ?: return@setOnItemSelectedListener false
        block(it)

        navController.navigate(destination.id, null, navOptions {
            launchSingleTop = true
            restoreState = true
            // This pops back to the start destination but keeps it, and it saves the popped tab's
            // state so that restoreState can bring that state back when the tab is chosen again.
            popUpTo(navController.graph.findStartDestination().id) {
                inclusive = false
                saveState = true
            }
        })
        return@setOnItemSelectedListener true
    }
}
