package articlecomments.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * An [Effect] or [LaunchedEffect] that is meant to be executed exactly once.
 *
 * @param sideEffectFlow Flow to collect.
 * @param lifecycleState State of the lifecycle before collecting.
 * @param collector Callback to contain all side-effect logic.
 */
@Composable
internal fun <T : Any> SingleEventEffect(
    sideEffectFlow: Flow<T>,
    lifecycleState: Lifecycle.State = Lifecycle.State.STARTED,
    collector: (T) -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the flow, so a new flow instance cancels the old collection and starts over;
    // recomposition alone never restarts it.
    LaunchedEffect(sideEffectFlow) {
        // Collection runs only while the lifecycle is at least lifecycleState, and is cancelled
        // below it, so events are not handled in the background.
        lifecycleOwner.repeatOnLifecycle(lifecycleState) {
            sideEffectFlow.collect { collector(it) }
        }
    }
}
