package com.jaltevio.myaccount.ui.webcontent

import com.jaltevio.myaccount.ui.webcontent.WebContentContract.WebContentState
import gd.g_2
import jd.f_2

class WebContentComponent(
    internal val storeFactory: g_2,
    private val webContentExecutor: WebContentExecutor,
) {

    val executor: WebContentExecutor
        get() = webContentExecutor

    fun create(): WebContentContract = WebContentStoreWrapper(this)

    internal object Reducer : gd.c_2<WebContentState, WebContentPage> {
        // Each page message fully replaces the state, so any previous state is dropped.
        override fun WebContentState.a(message: WebContentPage): WebContentState = when (message) {
            WebContentPage.NoPage -> WebContentState.Empty
            is WebContentPage.PageSpec -> WebContentState.Show(message.titleId, message.url)
        }
    }

    /**
     * Runs once when the store starts and drives the executor's NavigateBack action, which sets
     * the Empty state.
     */
    internal class Bootstrapper : f_2<WebContentNavigation>() {
        override fun invoke() {
            b(WebContentNavigation.NavigateBack)
        }
    }
}
