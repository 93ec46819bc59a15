package com.jaltevio.myaccount.ui.webcontent

import com.jaltevio.myaccount.ui.webcontent.WebContentContract.WebContentIntent
import y50.g_2
import y50.h_2

/**
 * Delays mapping until collection, so nothing runs before the binding collects the view's events.
 */
class MappedFlow(
    private val intentsFlow: g_2<WebContentViewEvent>,
    private val mapper: WebContentViewModel
) : g_2<WebContentIntent> {

    override suspend fun a(collector: h_2<WebContentIntent>) = intentsFlow.a(
        MappingCollector(collector, mapper)
    )

}
