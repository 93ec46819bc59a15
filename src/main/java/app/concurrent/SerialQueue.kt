/*
 * Runs suspending blocks one at a time, in the order their callers took a ticket from sequence.
 * Each caller waits until stateFlow equals its ticket, runs its block, and then advances stateFlow
 * by one to admit the next ticket.
 */
package app.concurrent

import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

class SerialQueue {

    private var sequence = AtomicLong(0)
    private val stateFlow = MutableStateFlow(0L)

    suspend fun <T> run(block: suspend () -> T): T {
        val localNumber = sequence.getAndIncrement()
        return coroutineScope {
            try {
                // Wait until every earlier caller has finished
                stateFlow.first { it == localNumber }
                block()
            } finally {
                // Runs even if the caller was cancelled, so its ticket still waits its turn and
                // hands over. Without this, every later caller would wait forever.
                withContext(NonCancellable) {
                    stateFlow.first { it == localNumber }
                    stateFlow.compareAndSet(localNumber, localNumber + 1)
                }
            }
        }
    }
}
