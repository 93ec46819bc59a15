/*
 * Wraps a downstream collector and forwards only WithPreference and WithOrigin events; any other
 * SsoEvent is dropped without error or signal.
 */
package com.jaltevio.topic.ui.page

import com.jaltevio.domain.model.auth.SsoEvent
import kotlinx.coroutines.flow.FlowCollector

class LoginEventFilterCollector(
    private val downstream: FlowCollector<SsoEvent>,
) : FlowCollector<SsoEvent> {
    override suspend fun emit(value: SsoEvent) {
        when (value) {
            is SsoEvent.WithPreference,
            is SsoEvent.WithOrigin -> downstream.emit(value)

            else -> Unit
        }
    }
}
