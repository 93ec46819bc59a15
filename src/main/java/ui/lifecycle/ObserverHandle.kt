/*
 * Removes the observer from the owner's lifecycle when the Compose effect that registered it is
 * disposed.
 */
package ui.lifecycle

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

public class ObserverHandle(
    private val owner: LifecycleOwner,
    private val observer: LifecycleObserver
) : DisposableEffectResult {
    public override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
