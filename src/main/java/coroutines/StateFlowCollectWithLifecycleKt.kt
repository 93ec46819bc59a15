/*
 * Collects a StateFlow while the owner's lifecycle is at least a given state, in the owner's
 * lifecycleScope.
 */
package coroutines

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

fun<T> StateFlow<T>.collectWithLifecycle(
    lifecycleOwner: LifecycleOwner,
    state: Lifecycle.State,
    flowCollector: FlowCollector<T>
) = lifecycleOwner.lifecycleScope.launch {
    // Collection is cancelled below state and restarted on return, receiving the current value
    // again.
    lifecycleOwner.lifecycle.repeatOnLifecycle(state) {
        collect(flowCollector)
    }
}
