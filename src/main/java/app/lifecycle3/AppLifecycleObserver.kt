package app.lifecycle3

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.g0_2

/**
 * Observers of this type are attached to a lifecycle through LifecycleRegistrar.register.
 */
interface AppLifecycleObserver : DefaultLifecycleObserver {
    object LifecycleRegistrar {
        // Adds the observer to the lifecycle returned by g0_2.l().
        @JvmStatic
        fun register(observer: AppLifecycleObserver) {
            g0_2.l().lifecycle.a(observer)
        }
    }
}
