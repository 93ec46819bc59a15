/*
 * A base fragment that adds a back-press handler when its view is created and offers three
 * navigation helpers for subclasses. Each helper sets navigatedAway before it leaves, so any later
 * onViewCreated on this instance skips the back handler. Navigation goes through the NavController
 * of the enclosing NavHostFragment, or through the host activity for flows.
 */
package app.navigation2

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import app.deeplink.AppLink

open class BaseNavFragment(@LayoutRes contentLayoutId: Int) :
    Fragment(contentLayoutId) {

    /**
     * Never reset here, so once set it stays true for the life of this fragment instance.
     */
    private var navigatedAway = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The callback is registered with this fragment's view lifecycle owner.
        if (!navigatedAway) {
            // On back, pops the current destination; finishes the activity once nothing is left.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner
            ) {
                val navController = NavHostFragment.findNavController(this@BaseNavFragment)
                val itemId =
                    navController.currentBackStackEntry?.destination?.id

                if (itemId != null) {
                    // The destination id is read again here instead of reusing itemId; the
                    // non-null check above keeps the !! from throwing.
                    NavHostFragment.findNavController(this@BaseNavFragment)
                        .popBackStackAll(navController.currentBackStackEntry?.destination?.id!!, true)

                    // Read after popping to find out whether any entry is left on the stack.
                    val topItemId =
                        navController.currentBackStackEntry?.destination?.id

                    if (topItemId == null) requireActivity().finish()
                } else {
                    // Reached only when there is no current destination id.
                    navController.popBackStack()
                }
            }
        }
    }

    open fun navigateToAction(action: NavDirections) {
        navigatedAway = true
        val navController = NavHostFragment.findNavController(this)
        navController.navigateToDirections(action)
    }

    /**
     * Uses the defaults of navigateWithPopUp, so popUpTo is false and no pop-up option is set.
     */
    open fun navigateToDestination(destination: AppLink) {
        navigatedAway = true
        val navController = NavHostFragment.findNavController(this)
        navController.navigateWithPopUp(destination)
    }

    open fun navigateToFlow(flow: AppFlow) {
        navigatedAway = true
        // This throws ClassCastException if the host activity does not implement FlowHandler.
        val flowHandler = requireActivity() as FlowHandler
        flowHandler.onFlow(flow)
    }
}
