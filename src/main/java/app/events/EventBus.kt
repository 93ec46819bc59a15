/*
 * Broadcasts each emitted AppEvent to every collector of sharedEvents, logging it first.
 */
package app.events

import logging.Logger
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object EventBus {

    /**
     * With no replay or buffer, events emitted while nothing collects are lost.
     */
    private val mutableEvents: MutableSharedFlow<AppEvent> = MutableSharedFlow()

    val sharedEvents = mutableEvents.asSharedFlow()

    suspend fun emit(event: AppEvent) {
        Logger.log("EventBus Emitting event = $event")
        mutableEvents.emit(event)
    }
}
