/*
 * Narrows an SsoEvent flow to one origin: each collect call collects the source again through an
 * SsoOriginFilterCollector bound to the caller's collector.
 */
package com.jaltevio.topic.ui.homefeed

import com.jaltevio.domain.model.auth.SsoEvent
import com.jaltevio.domain.model.auth.SsoEventOrigin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SsoOriginFilterFlow(
    private val source: Flow<SsoEvent>,
    private val origin: SsoEventOrigin,
) : Flow<SsoEvent> {

    override suspend fun collect(collector: FlowCollector<SsoEvent>) {
        source.collect(SsoOriginFilterCollector(collector, origin))
    }
}
