/*
 * Adds the observer to the current lifecycle owner and removes it when the composable leaves. A
 * change of owner or key removes the observer and adds it again.
 */
package ui.lifecycle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

@Composable
public fun RegisterLifecycleObserver(observer: LifecycleObserver, key: Any?) {
    val owner = LocalLifecycleOwner.current

    DisposableEffect(owner, key) {
        owner.lifecycle.addObserver(observer)
        ObserverHandle(owner, observer)
    }
}
