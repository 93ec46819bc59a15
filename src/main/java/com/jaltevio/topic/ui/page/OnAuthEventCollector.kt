/*
 * Turns a no-argument callback into an SsoEvent collector: each emitted event runs the callback
 * once, whatever the event's type or content.
 */
package com.jaltevio.topic.ui.page

import com.jaltevio.domain.model.auth.SsoEvent
import kotlinx.coroutines.flow.FlowCollector

internal class OnAuthEventCollector(
    private val onEvent: () -> Unit
) : FlowCollector<SsoEvent> {
    suspend fun onAuthEvent(event: SsoEvent) {
        onEvent.invoke()
    }
    override suspend fun emit(value: SsoEvent) {
        onAuthEvent(value)
    }
}
