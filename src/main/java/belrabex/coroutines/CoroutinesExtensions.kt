/*
 * Small coroutine helpers: a delayed call moved back to a main dispatcher, a guarded continuation
 * resume, and a flow operator that lets through only the first value of each fixed time window.
 */
package belrabex.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Launches on ioContext, waits 2000 ms there, then runs action on mainContext; the job is not
 * returned, so cancelling the receiver scope is the only way to stop it.
 */
fun CoroutineScope.delayBootstrap(
    mainContext: CoroutineDispatcher,
    ioContext: CoroutineDispatcher,
    action: () -> Unit
) {
    launch(context = ioContext) {
        delay(2000)
        withContext(mainContext) {
            action()
        }
    }
}

/**
 * A context without a Job counts as active, so the value is dropped only when the context's job is
 * no longer active.
 */
fun <T> Continuation<T>.resumeIfActive(value: T) {
    if (context.isActive) {
        resume(value)
    }
}

/**
 * Пропускает первый `T` сразу, а остальное игнорирует до таймаута.
 */
fun <T> Flow<T>.throttleFirst(windowMs: Long): Flow<T> = flow {
    // Windows are counted from the moment collection starts, not from the first value.
    var lastTime = System.currentTimeMillis()
    var isTaken = false
    collect {
        val now = System.currentTimeMillis()
        val step = now - lastTime
        if (step >= windowMs) {
            // Realigns lastTime to the start of the window holding now: with windowMs 1000,
            // lastTime 0 and a value at 2500, mul is 2 and lastTime becomes 2000, so the next
            // window opens at 3000.
            val mul = step / windowMs
            lastTime += (mul * windowMs)
            isTaken = false
        }
        if (!isTaken) {
            emit(it)
            isTaken = true
        }
    }
}
