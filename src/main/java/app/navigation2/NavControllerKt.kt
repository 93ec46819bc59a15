/*
 * Extension helpers on NavController that guard navigation calls and repeat back-stack pops.
 */
package app.navigation2

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

// Navigates only when the action is known and does not lead to the current destination again
fun NavController.navigateSafely(
    resId: Int,
    args: Bundle? = null,
    navOptions: NavOptions? = null,
    navExtras: Navigator.Extras? = null
) {
    // The current destination's actions are checked before the graph's, and an unknown resId
    // returns without navigating.
    val action = currentDestination?.getAction(resId) ?: graph.getAction(resId) ?: return

    if (currentDestination?.id != action.destinationId) {
        navigate(resId, args, navOptions, navExtras)
    }
}

fun NavController.navigateToDirections(
    navDirections: NavDirections,
    navOptions: NavOptions? = null
) {
    // Only the current destination's actions count here, and with no current destination nothing
    // happens.
    this.currentDestination?.let { currentDestination ->
        if (currentDestination.getAction(navDirections.actionId) != null) {
            navigate(navDirections, navOptions)
        }
    }
}

fun NavController.popBackStackAll(
    destinationId: Int,
    inclusive: Boolean
): Boolean {
    var popResult: Boolean
    // Each successful pop removes one matching entry, so repeating until a pop fails clears every
    // copy; the result returned is that final false.
    do {
        popResult = popBackStack(destinationId, inclusive)
    } while (popResult)
    return popResult
}
