package lifecycle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

/**
 * Adds [observer] to the composition's lifecycle owner while in the composition; a new [key]
 * removes the old observer and adds the new one.
 */
@Composable
fun LifecycleObserverEffect(observer: LifecycleObserver, key: Any?) {
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    DisposableEffect(lifecycle, key) {
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
}
