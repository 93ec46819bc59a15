/*
 * Mirrors a flow into a MutableStateFlow that starts at initialValue and is updated by a collector
 * launched in scope.
 */
package coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

fun <T> Flow<T>.mutableStateIn(scope: CoroutineScope, initialValue: T): MutableStateFlow<T> {
    val stateFlow = MutableStateFlow(initialValue)
    scope.launch {
        collect(stateFlow)
    }
    return stateFlow
}
