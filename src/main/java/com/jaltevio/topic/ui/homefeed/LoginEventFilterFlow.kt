/*
 * Wraps an SsoEvent flow so each collection reads the source through a LoginEventFilterCollector,
 * forwarding only WithPreference and WithOrigin events.
 */
package com.jaltevio.topic.ui.homefeed

import com.jaltevio.domain.model.auth.SsoEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LoginEventFilterFlow(
    private val source: Flow<SsoEvent>,
) : Flow<SsoEvent> {

    override suspend fun collect(collector: FlowCollector<SsoEvent>) {
        source.collect(LoginEventFilterCollector(collector))
    }
}
