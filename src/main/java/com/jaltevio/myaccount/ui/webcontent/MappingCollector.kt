/*
 * Forwards each view event to the wrapped intent collector after converting it with the view
 * model's stateMapper, and suspends until the downstream collector accepts the intent.
 */
package com.jaltevio.myaccount.ui.webcontent

import com.jaltevio.myaccount.ui.webcontent.WebContentContract.WebContentIntent
import kotlinx.coroutines.flow.FlowCollector

class MappingCollector(
    private val collector: FlowCollector<WebContentIntent>,
    private val mapper: WebContentViewModel
) : FlowCollector<WebContentEvent> {
    override suspend fun emit(value: WebContentEvent) = collector.emit(mapper.stateMapper(value))
}
