package ui.lifecycle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.LifecycleObserver
import h5.g_2

@Composable
public fun RegisterLifecycleObserver(observer: LifecycleObserver, key: Any?) {
    val owner = g_2.c().current

    // Keying on owner and key re-adds the observer whenever either changes, after the old one is
    // removed.
    DisposableEffect(owner, key) {
        owner.lifecycle.addObserver(observer)
        ObserverHandle(owner, observer)
    }
}
