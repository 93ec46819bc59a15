/*
 * Passes only WithPreference or WithOrigin SsoEvent values to the downstream collector; every
 * other event is dropped silently.
 */
package com.jaltevio.topic.ui.homefeed

import com.jaltevio.domain.model.auth.SsoEvent
import kotlinx.coroutines.flow.FlowCollector

internal class LoginEventFilterCollector(
    private val downstream: FlowCollector<SsoEvent>
) : FlowCollector<SsoEvent> {
    override suspend fun emit(value: SsoEvent) {
        if (value is SsoEvent.WithPreference || value is SsoEvent.WithOrigin) {
            downstream.emit(value)
        }
    }
}
