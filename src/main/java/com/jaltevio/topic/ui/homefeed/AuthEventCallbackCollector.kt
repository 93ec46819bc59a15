/*
 * Adapts an SsoEvent flow to a plain callback: each emitted event runs the callback once, and the
 * event's contents are ignored.
 */
package com.jaltevio.topic.ui.homefeed

import com.jaltevio.domain.model.auth.SsoEvent
import kotlinx.coroutines.flow.FlowCollector

internal class AuthEventCallbackCollector(
    private val callback: () -> Unit,
) : FlowCollector<SsoEvent> {

    override suspend fun emit(value: SsoEvent) = onAuthEvent(value)

    suspend fun onAuthEvent(ssoEvent: SsoEvent) = callback()
}
