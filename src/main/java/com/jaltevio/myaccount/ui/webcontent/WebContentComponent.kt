/*
 * Holds the store factory and executor that WebContentStoreWrapper uses to build the store, along
 * with the reducer and bootstrapper it wires in. When the store starts, the bootstrapper sends
 * NavigateBack. The executor answers with NoPage, and the reducer turns that into Empty, so the
 * initial Loading state is replaced at once.
 */
package com.jaltevio.myaccount.ui.webcontent

import com.jaltevio.myaccount.ui.webcontent.WebContentContract.WebContentState
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper

class WebContentComponent(
    internal val storeFactory: StoreFactory,
    private val webContentExecutor: WebContentExecutor,
) {

    val executor: WebContentExecutor
        get() = webContentExecutor

    /**
     * Each call builds a separate store instance.
     */
    fun create(): WebContentContract = WebContentStoreWrapper(this)

    internal object Reducer : com.arkivanov.mvikotlin.core.store.Reducer<WebContentState, WebContentPage> {
        // The current state is ignored, so the result depends only on the message.
        override fun WebContentState.reduce(msg: WebContentPage): WebContentState = when (msg) {
            WebContentPage.NoPage -> WebContentState.Empty
            is WebContentPage.PageSpec -> WebContentState.Show(msg.toolbarTitleId, msg.url)
        }
    }

    internal class Bootstrapper : CoroutineBootstrapper<WebContentNavigation>() {
        override fun invoke() {
            dispatch(WebContentNavigation.NavigateBack)
        }
    }
}
