package com.jaltevio.myaccount.ui.webcontent

import com.jaltevio.myaccount.ui.webcontent.WebContentContract.WebContentEvent
import com.jaltevio.myaccount.ui.webcontent.WebContentContract.WebContentIntent
import com.jaltevio.myaccount.ui.webcontent.WebContentContract.WebContentState
import com.arkivanov.mvikotlin.core.store.Store

// autoInit is left at its default value.
class WebContentStoreWrapper(component: WebContentComponent) : WebContentContract, Store<WebContentIntent, WebContentState, WebContentEvent> by component.storeFactory.create(
    name = "WebContentStore",
    initialState = WebContentState.Loading,
    bootstrapper = WebContentComponent.Bootstrapper(),
    executorFactory = component::executor,
    reducer = WebContentComponent.Reducer,
)
