/*
 * Connects a SubscriptionView to the subscription store inside a ViewModel. bind wraps the view's
 * lifecycle so that store states and effects reach the view and view events reach the store, from
 * the view's create to its destroy. The binding runs on the main dispatcher. The state flow is
 * shared in viewModelScope, and the store is disposed when the ViewModel is cleared.
 */
package app.subscription3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltevio.subscription.ui.view.SubscriptionUiState
import com.jaltevio.subscription.ui.view.SubscriptionView
import com.arkivanov.mvikotlin.core.binder.Binder as Binding
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode as BindLifecycle
import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder as Binder
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.labels as effects
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.extensions.coroutines.stateFlow
import com.arkivanov.essenty.lifecycle.asEssentyLifecycle as wrap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow

class SubscriptionPresenter(
    private val store: SubscriptionFeature,
    private val mainDispatcher: CoroutineDispatcher
) : ViewModel() {
    private var binding: Binding? = null // stores reference to binding.

    // shared while subscribed, plus a grace period of 5 seconds
    val state: StateFlow<SubscriptionUiState> = store
        .stateFlow(viewModelScope, SharingStarted.WhileSubscribed(stopTimeoutMillis = 5000))

    override fun onCleared() {
        // The presenter disposes the store here, so the store must not be reused after the
        // ViewModel is cleared.
        store.dispose()
        super.onCleared()
    }

    fun unbind() {
        // This only drops the reference; the bindings themselves stop when the view's lifecycle
        // reaches destroy.
        binding = null
    }

    fun bind(view: SubscriptionView) {
        binding = bind(
            lifecycle = view.lifecycle.wrap(),
            mode = BindLifecycle.CREATE_DESTROY,
            mainContext = mainDispatcher
        ) {
            bindView(view)
        }
    }

    private fun Binder.bindView(view: SubscriptionView) {
        store.states bindTo { view.render(it) }
        store.effects bindTo { view.handleEffect(it) }
        view.events bindTo store
    }
}
