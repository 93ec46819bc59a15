/*
 * Turns a flow of view events into a flow of store intents by wrapping each downstream collector
 * in a MappingCollector that converts every event through the view model's stateMapper.
 */
package com.jaltevio.myaccount.ui.webcontent

import com.jaltevio.myaccount.ui.webcontent.WebContentContract.WebContentIntent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedFlow(
    private val intentsFlow: Flow<WebContentEvent>,
    private val mapper: WebContentViewModel
) : Flow<WebContentIntent> {

    override suspend fun collect(collector: FlowCollector<WebContentIntent>) = intentsFlow.collect(
        MappingCollector(collector, mapper)
    )

}
