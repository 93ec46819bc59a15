/*
 * Filters an SsoEvent flow: each collect wraps the caller's collector in
 * LoginEventFilterCollector, so only WithPreference and WithOrigin events get through.
 */
package com.jaltevio.topic.ui.page

import com.jaltevio.domain.model.auth.SsoEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoginEventFilterFlow(
    private val upstream: Flow<SsoEvent>,
) : Flow<SsoEvent> {
    override suspend fun collect(collector: FlowCollector<SsoEvent>) {
        upstream.collect(LoginEventFilterCollector(collector))
    }
}
