/*
 * Keeps one register-by-e-mail store for the view model's life, built over a logging store factory
 * and disposed in onCleared. bind connects store states and labels to the fragment and maps its
 * actions to intents through toIntent, all within one binder.
 */
package com.jaltevio.auth.ui.registeremail

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import kotlinx.coroutines.flow.map

/**
 * Holds the register-by-e-mail store for [RegisterEmailFragment] and binds the fragment to it for
 * the lifetime of its view: states are rendered, events handled as side effects, and the
 * fragment's actions become store intents.
 */
internal class RegisterEmailViewModel(executor: RegisterEmailExecutor) : ViewModel() {

    private val store: RegisterEmailStore =
        RegisterEmailStoreFactory(LoggingStoreFactory(DefaultStoreFactory()), executor).create()

    override fun onCleared() {
        super.onCleared()
        // The store is disposed only here, not when a view is destroyed.
        store.dispose()
    }

    fun bind(view: RegisterEmailFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY ties the bindings to the given lifecycle's create and destroy, so a
        // recreated view rebinds to the same store and its state.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo { event -> view.handleSideEffect(event) }
            view.events.map { action -> action.toIntent() } bindTo store
        }
    }

    /**
     * The when is exhaustive over RegisterEmailAction, so a new action needs a branch here. Names
     * differ between the two sides: RegisterClicked becomes SubmitFields, and InitPage becomes
     * SetCurrentPage.
     */
    private fun RegisterEmailAction.toIntent(): RegisterEmailStore.Intent = when (this) {
        is RegisterEmailAction.FillFields -> RegisterEmailStore.Intent.ShowFields(ssoEventOrigin)
        is RegisterEmailAction.InitValues -> RegisterEmailStore.Intent.RestoreValues(initValues)
        is RegisterEmailAction.StoreValues -> RegisterEmailStore.Intent.StoreValues(values)
        is RegisterEmailAction.InitPage -> RegisterEmailStore.Intent.SetCurrentPage(page)
        is RegisterEmailAction.RegisterClicked -> RegisterEmailStore.Intent.SubmitFields(values)
        is RegisterEmailAction.SetMarketingPreferences ->
            RegisterEmailStore.Intent.UpdateMarketingPreferences(marketingPreferenceSelection)
    }
}
