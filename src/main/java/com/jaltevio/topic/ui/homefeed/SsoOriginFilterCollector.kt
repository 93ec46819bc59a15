/*
 * Forwards an SsoEvent downstream only when its eventOrigin equals the origin given at
 * construction; events from any other origin are dropped.
 */
package com.jaltevio.topic.ui.homefeed

import com.jaltevio.domain.model.auth.SsoEvent
import com.jaltevio.domain.model.auth.SsoEventOrigin
import kotlinx.coroutines.flow.FlowCollector

internal class SsoOriginFilterCollector(
    private val downstream: FlowCollector<SsoEvent>,
    private val origin: SsoEventOrigin,
) : FlowCollector<SsoEvent> {

    override suspend fun emit(value: SsoEvent) {
        if (value.eventOrigin == origin) {
            downstream.emit(value)
        }
    }
}
