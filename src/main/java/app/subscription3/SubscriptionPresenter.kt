package app.subscription3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltevio.subscription.ui.view.SubscriptionUiState
import com.jaltevio.subscription.ui.view.SubscriptionView
import fd.Binding
import fd.BindLifecycle
import jd.Binder
import jd.Bindings
import jd.effects
import jd.events
import jd.state
import jd.stateFlow
import dd.wrap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow

class SubscriptionPresenter(
    private val store: SubscriptionFeature,
    private val mainDispatcher: CoroutineDispatcher
) : ViewModel() {
    /**
     * Nulling this drops only the reference; the binding's lifecycle still governs the connection.
     */
    private var binding: Binding? = null // stores reference to binding.

    // shared while subscribed, plus a grace period of 5 seconds
    val state: StateFlow<SubscriptionUiState> = store
        .stateFlow(viewModelScope, SharingStarted.WhileSubscribed(stopTimeoutMillis = 5000))

    /**
     * The store is disposed with the ViewModel, so it outlives view rebinds across configuration
     * changes.
     */
    override fun onCleared() {
        store.dispose()
        super.onCleared()
    }

    fun unbind() {
        binding = null
    }

    fun bind(view: SubscriptionView) {
        // Binding runs from view create to destroy, on the main dispatcher.
        binding = Bindings.bind(
            lifecycle = view.lifecycle.wrap(),
            lifecycleOption = BindLifecycle.CREATE_DESTROY,
            mainDispatcher = mainDispatcher
        ) {
            bindView(view)
        }
    }

    private fun Binder.bindView(view: SubscriptionView) {
        bind(store.state) { view.render(it) }
        bind(store.effects) { view.sideEffects(it) }
        // View events feed the store; the state and effect bindings above must be set up within
        // the same binder.
        connect(view.events, store)
    }
}
