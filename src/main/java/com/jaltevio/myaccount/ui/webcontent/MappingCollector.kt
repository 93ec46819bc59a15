package com.jaltevio.myaccount.ui.webcontent

import com.jaltevio.myaccount.ui.webcontent.WebContentContract.WebContentIntent
import y50.h_2

class MappingCollector(
    private val collector: h_2<WebContentIntent>,
    private val mapper: WebContentViewModel
) : h_2<WebContentViewEvent> {
    /**
     * Each view event produces exactly one intent, and mapping runs on the emitting coroutine.
     */
    override suspend fun emit(value: WebContentViewEvent) = collector.emit(mapper.stateMapper(value))
}
