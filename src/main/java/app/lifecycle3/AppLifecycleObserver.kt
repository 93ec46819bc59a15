/*
 * Lets an observer implement only the process lifecycle callbacks it needs, then register attaches
 * it to the whole process's lifecycle.
 */
package app.lifecycle3

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner

interface AppLifecycleObserver : DefaultLifecycleObserver {
    object LifecycleRegistrar {
        // Adds the observer to the process lifecycle.
        @JvmStatic
        fun register(observer: AppLifecycleObserver) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
        }
    }
}
