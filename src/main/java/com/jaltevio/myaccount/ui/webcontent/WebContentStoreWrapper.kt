package com.jaltevio.myaccount.ui.webcontent

import com.jaltevio.myaccount.ui.webcontent.WebContentContract.WebContentEvent
import com.jaltevio.myaccount.ui.webcontent.WebContentContract.WebContentIntent
import com.jaltevio.myaccount.ui.webcontent.WebContentContract.WebContentState
import gd.d_2
import gd.g_2

// Mask 2 leaves autoInit at its default value; the false passed is only a placeholder.
class WebContentStoreWrapper(component: WebContentComponent) : WebContentContract, d_2<WebContentIntent, WebContentState, WebContentEvent> by g_2.b_2.a(
    component.storeFactory,
    "WebContentStore",
    false,
    WebContentState.Loading,
    WebContentComponent.Bootstrapper(),
    component::executor,
    WebContentComponent.Reducer,
    2,
    null
)
