/*
 * Mirrors two flags of a PushOptInStore for one settings screen. Analytics2 reads both flags into
 * an AddTopicsEvent when it is built, and reads them again after every Action, so the exposed
 * state changes only through dispatch. InAppAnimationsChanged writes to the store before that
 * read; OnStart writes nothing and only refreshes.
 */
package accessibility

import androidx.lifecycle.ViewModel
import app.push2.PushOptInStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The accessibility settings screen's state, what it dispatches and its view model. Written: the tree
 * has none of them; the screen names them (AddTopicsEvent, Action, Analytics2). The animations store is
 * the app's (app.settings4.AnimationScaleMonitor): pending while no system animation scale is 0,
 * opted in while the reader keeps in-app animations on.
 */
data class AddTopicsEvent(
    val animationsEnabled: Boolean,
    val inAppAnimationsEnabled: Boolean,
)

sealed interface Action {
    /** The screen is shown again (for example back from the system settings). */
    data object OnStart : Action

    data class InAppAnimationsChanged(val enabled: Boolean) : Action
}

class Analytics2(private val animations: PushOptInStore) : ViewModel() {

    private val mutableState = MutableStateFlow(read())
    val state: StateFlow<AddTopicsEvent> = mutableState.asStateFlow()

    fun dispatch(action: Action) {
        when (action) {
            // There is nothing to write here. The read that follows is the point of this action,
            // because it picks up values the store may have changed while the screen was away.
            Action.OnStart -> Unit
            is Action.InAppAnimationsChanged -> animations.setEnabled(action.enabled)
        }
        mutableState.value = read()
    }

    private fun read() = AddTopicsEvent(
        animationsEnabled = animations.isPending(),
        inAppAnimationsEnabled = animations.isOptedIn(),
    )
}
