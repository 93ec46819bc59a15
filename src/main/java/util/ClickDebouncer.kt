/*
 * Holds two independent debouncers: one filters a Flow by the time since its last emitted click,
 * the other drops repeated action runs per CoroutineScope. Both use elapsedRealtime, which keeps
 * counting through sleep and ignores wall-clock changes.
 */
package util

import android.os.SystemClock
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import java.util.WeakHashMap

/**
 * Lets the first click through and drops the clicks that follow it within the window.
 */
object ClickDebouncer {
    fun <T> debounce(clicks: Flow<T>, windowMillis: Long): Flow<T> = flow {
        // -1 marks that no click has passed yet, so the first click always passes. With a 500 ms
        // window, clicks at 1000, 1300 and 1600 ms emit at 1000 and 1600.
        var lastEmitted = -1L
        clicks.collect { click ->
            val now = SystemClock.elapsedRealtime()
            if (lastEmitted < 0 || now - lastEmitted >= windowMillis) {
                lastEmitted = now
                emit(click)
            }
        }
    }

    /** When each scope (one per screen's executor) last ran an action. */
    private val lastRuns = WeakHashMap<CoroutineScope, Long>()

    /**
     * Runs [action] on [mainContext] in [scope], unless an earlier call in the same scope ran it
     * within the last second (a repeated start of the same screen).
     */
    fun debounce(
        scope: CoroutineScope,
        mainContext: CoroutineDispatcher,
        ioContext: CoroutineDispatcher,
        action: () -> Unit,
    ) {
        val now = SystemClock.elapsedRealtime()
        val lastRun = lastRuns[scope]
        // lastRuns is a WeakHashMap, so a scope that nothing else references can drop out of it.
        if (lastRun != null && now - lastRun < WINDOW_MILLIS) return
        lastRuns[scope] = now
        // The time is recorded before the launch, so a second call within a second is dropped even
        // if the first action has not run yet.
        scope.launch(mainContext) { action() }
    }

    private const val WINDOW_MILLIS = 1000L
}
