package com.jaltevio.auth.ui.accountverification

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import kotlinx.coroutines.flow.map

internal class EmailVerificationViewModel(
    emailVerificationExecutor: EmailVerificationExecutor,
) : ViewModel() {

    /**
     * One store per view model, wrapped for logging; it lives until onCleared disposes it.
     */
    private val subscription = EmailVerificationFeature(
        LoggingStoreFactory(DefaultStoreFactory()),
        emailVerificationExecutor
    ).createStore()

    /**
     * Maps each view action to a store intent; a Verify action becomes VerifyEmail with the same
     * token.
     */
    private val actionMapper: (EmailVerificationAction) -> EmailVerificationStore.Intent = { vm ->
        when (vm) {
            is EmailVerificationAction.Verify -> EmailVerificationStore.Intent.VerifyEmail(vm.token)
        }
    }

    override fun onCleared() {
        super.onCleared()
        subscription.dispose()
    }

    fun onViewCreated(view: EmailVerificationFragment, lifecycle: Lifecycle) {
        // The binding runs from create to destroy of the given lifecycle, so a recreated view
        // binds again without duplicating the old binding.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            // View events go back to the store and states go to the view, closing the loop; the
            // events are bound first, so the token the Idle state sends is not lost.
            view.events.map { actionMapper(it) } bindTo subscription
            subscription.states bindTo { view.renderState(it) }
        }
    }
}
