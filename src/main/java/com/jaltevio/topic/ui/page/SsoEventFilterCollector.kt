/*
 * Forwards an SsoEvent downstream only when its eventOrigin equals the origin given at
 * construction; events from other origins are dropped silently.
 */
package com.jaltevio.topic.ui.page

import com.jaltevio.domain.model.auth.SsoEvent
import com.jaltevio.domain.model.auth.SsoEventOrigin
import kotlinx.coroutines.flow.FlowCollector

class SsoEventFilterCollector(
    private val downstream: FlowCollector<SsoEvent>,
    private val origin: SsoEventOrigin
) : FlowCollector<SsoEvent> {
    override suspend fun emit(value: SsoEvent) {
        if (value.eventOrigin == origin) downstream.emit(value)
    }
}
