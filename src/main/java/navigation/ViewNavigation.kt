package navigation

import android.view.View
import androidx.navigation.NavController
import androidx.navigation.Navigation

/**
 * The navigation controller of the graph a view sits in. Written: the tree has no such object; the
 * My Account screens' fragments name it.
 */
object ViewNavigation {
    fun navController(view: View): NavController = Navigation.findNavController(view)
}
