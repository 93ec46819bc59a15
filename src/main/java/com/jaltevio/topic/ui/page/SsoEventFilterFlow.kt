/*
 * Restricts an SsoEvent flow to one origin: each collect wraps the caller's collector in
 * SsoEventFilterCollector, so every collection collects upstream again.
 */
package com.jaltevio.topic.ui.page

import com.jaltevio.domain.model.auth.SsoEvent
import com.jaltevio.domain.model.auth.SsoEventOrigin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SsoEventFilterFlow(
    private val upstream: Flow<SsoEvent>,
    private val origin: SsoEventOrigin
) : Flow<SsoEvent> {
    override suspend fun collect(collector: FlowCollector<SsoEvent>) {
        upstream.collect(SsoEventFilterCollector(collector, origin))
    }
}
