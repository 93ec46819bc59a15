package app.navigation2

import androidx.activity.addCallback
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.a_2
import app.deeplink.AppLink
import e8.o_2

open class BaseNavFragment(@LayoutRes contentLayoutId: Int) :
    Fragment(contentLayoutId) {

    /**
     * Set by every navigate method, so a fragment left through them never registers the back
     * callback.
     */
    private var navigatedAway = false

    override fun onDestroyView() {
        super.onDestroyView()

        // The callback is registered with this fragment as its lifecycle owner.
        if (!navigatedAway) {
            // On back, pops the current destination; finishes the activity once nothing is left.
            requireActivity().onBackPressedDispatcher.addCallback(
                this
            ) {
                val navController = a_2.a(this@BaseNavFragment)
                val itemId =
                    navController.D()?.e()?.m()

                // When the first lookup gives null, the else branch runs instead of popping.
                if (itemId != null) {
                    a_2.a(this@BaseNavFragment)
                        .popBackStackAll(navController.D()?.e()?.m()!!, true)

                    val topItemId =
                        navController.D()?.e()?.m()

                    // The activity finishes when the lookup after the pop finds nothing.
                    if (topItemId == null) requireActivity().finish()
                } else {
                    navController.f0()
                }
            }
        }
    }

    open fun navigateToAction(action: o_2) {
        navigatedAway = true
        val navController = a_2.a(this)
        navController.navigateToDirections(action)
    }

    open fun navigateToDestination(destination: AppLink) {
        navigatedAway = true
        val navController = a_2.a(this)
        navController.navigateWithPopUp(destination)
    }

    open fun navigateToFlow(flow: AppFlow) {
        navigatedAway = true
        // This throws ClassCastException if the host activity does not implement
        // ToFlowNavigatable.
        val flowHandler = requireActivity() as ToFlowNavigatable
        flowHandler.onFlow(flow)
    }
}
