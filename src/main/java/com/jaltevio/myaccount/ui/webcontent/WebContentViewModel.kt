/*
 * Owns the web content store and connects it to the fragment. The store is built once per view
 * model and disposed in onCleared. Between the lifecycle's create and destroy, bind wires three
 * things: states go to the view, labels go to the view's side-effect handler, and view events go
 * to the store after stateMapper converts them into intents.
 */
package com.jaltevio.myaccount.ui.webcontent

import androidx.lifecycle.ViewModel
import com.jaltevio.myaccount.ui.webcontent.WebContentContract.WebContentIntent
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory

class WebContentViewModel(webContentExecutor: WebContentExecutor): ViewModel() {

    private val store = WebContentComponent(
        LoggingStoreFactory(DefaultStoreFactory()),
        webContentExecutor
    ).create()

    internal val stateMapper: (WebContentEvent) -> WebContentIntent = { it.mapIntent() }

    /**
     * SetupScreen passes its content type through. RefreshPage, DisplayLoadedWebView and
     * DisplayOfflineError map to Retry, Bootstrap and Dismiss respectively.
     */
    private fun WebContentEvent.mapIntent() = when (this) {
        is WebContentEvent.SetupScreen -> WebContentIntent.SetupScreen(policyType)
        WebContentEvent.RefreshPage -> WebContentIntent.Retry
        WebContentEvent.DisplayLoadedWebView -> WebContentIntent.Bootstrap
        WebContentEvent.DisplayOfflineError -> WebContentIntent.Dismiss
    }

    override fun onCleared() {
        super.onCleared()
        store.dispose()
    }

    fun bind(view: WebContentFragment, lifecycle: Lifecycle) {
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) { bindView(view, this) }
    }

    private fun bindView(view: WebContentFragment, bindingLifecycle: BindingsBuilder) = with(bindingLifecycle) {
        store.states bindTo view
        store.labels bindTo { view.handleSideEffect(it) }
        // Each event the view emits is converted while it is collected, so no intent is buffered
        // ahead of the store.
        MappedFlow(view.events, this@WebContentViewModel) bindTo store
    }
}
