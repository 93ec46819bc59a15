/*
 * Each track call adds one more observer, so tracking the same fragment twice logs every event
 * twice.
 */
package tracking

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import timber.log.Timber

/**
 * Written for the fragments that call track(this) from their init block: logs each lifecycle
 * event of the fragment under its class name.
 */
object FragmentTracker {
    /**
     * Events are logged through Timber, so nothing appears unless a Timber tree is planted.
     */
    fun track(fragment: Fragment) {
        fragment.lifecycle.addObserver(
            LifecycleEventObserver { _, event: Lifecycle.Event ->
                Timber.tag("FragmentTracker").d("%s %s", fragment.javaClass.simpleName, event)
            },
        )
    }
}
