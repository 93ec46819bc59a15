package com.jaltevio.myaccount.ui.webcontent

import androidx.lifecycle.ViewModel
import com.jaltevio.myaccount.ui.webcontent.WebContentContract.WebContentIntent
import fd.c_2
import jd.b_2
import jd.d_2
import jd.n_2
import jd.o_2

class WebContentViewModel(webContentExecutor: WebContentExecutor): ViewModel() {

    private val store = WebContentComponent(
        ld.d_2(md.b_2()),
        webContentExecutor
    ).create()

    /**
     * Handed to MappedFlow, which applies it to every view event before the store sees it.
     */
    internal val stateMapper: (WebContentViewEvent) -> WebContentIntent = { it.mapIntent() }

    private fun WebContentViewEvent.mapIntent() = when (this) {
        is WebContentViewEvent.SetupScreen -> WebContentIntent.SetupScreen(policyType)
        WebContentViewEvent.RefreshPage -> WebContentIntent.Retry
        WebContentViewEvent.DisplayLoadedWebView -> WebContentIntent.Bootstrap
        WebContentViewEvent.DisplayOfflineError -> WebContentIntent.Dismiss
    }

    /**
     * The store is created with the view model, so it is disposed with it here, not with the view.
     */
    override fun onCleared() {
        super.onCleared()
        store.dispose()
    }

    fun bind(view: WebContentFragment, lifecycle: dd.d_2) {
        // Mask 4 leaves the main context at its default value.
        b_2.c(lifecycle, c_2.CREATE_DESTROY, null, { bindView(view, it) }, 4, null)
    }

    /**
     * Renders store states on the view, passes labels to handleSideEffect, and feeds mapped view
     * events into the store.
     */
    private fun bindView(view: WebContentFragment, bindingLifecycle: d_2) = with(bindingLifecycle) {
        b(n_2.b(store), view)
        c(n_2.a(store)) { view.handleSideEffect(it) }
        a(MappedFlow(o_2.a(view), this@WebContentViewModel), store)
    }
}
