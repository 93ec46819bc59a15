/*
 * Holds weak references to the fragments handed to registerFragment.
 */
package registry

import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

/**
 * The fragments that registered themselves when they were constructed, held weakly so a
 * registration never keeps a finished screen alive.
 */
object FragmentRegistry {
    private val fragments = mutableListOf<WeakReference<Fragment>>()

    @Synchronized
    internal fun add(fragment: Fragment) {
        // Each add first drops entries whose fragment has been collected, so the list grows only
        // by live fragments.
        fragments.removeAll { it.get() == null }
        fragments += WeakReference(fragment)
    }
}

fun registerFragment(fragment: Fragment) {
    FragmentRegistry.add(fragment)
}
