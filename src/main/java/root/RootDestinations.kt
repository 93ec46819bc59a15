package root

import com.jaltevio.mynews.ui.root.MyNewsIdlingResources
import com.jaltevio.mynews.ui.root.MyNewsEntryPoint

/**
 * Access point for the root destination.
 */
object RootDestinations {
    /**
     * Returns the shared root destination.
     */
    fun getRootDestination(): MyNewsEntryPoint = MyNewsIdlingResources
}
