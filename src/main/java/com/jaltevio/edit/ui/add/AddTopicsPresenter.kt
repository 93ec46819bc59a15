/*
 * Keeps one store for the view model's lifetime, so the list survives view recreation, and
 * connects each new view to it through attach. The store is created together with the presenter
 * and disposed in onCleared, so attach must not be called after that.
 */
package com.jaltevio.edit.ui.add

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory

/**
 * Owns the add topics store for as long as the view model lives and binds each new view to it.
 */
class AddTopicsPresenter(
    executor: AddTopicsExecutor,
    storeFactory: StoreFactory = LoggingStoreFactory(DefaultStoreFactory()),
) : ViewModel() {

    private val store: AddTopicsModel = createAddTopicsStore(storeFactory, executor)

    fun attach(view: AddTopicsFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY starts the bindings when the given lifecycle is created and stops them
        // when it is destroyed. Each new view's lifecycle therefore gets fresh bindings, and a
        // destroyed view stops receiving states and labels.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo { view.handleSideEffect(it) }
            view.events bindTo store
        }
    }

    override fun onCleared() {
        store.dispose()
    }
}
