package util

import android.os.SystemClock
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Lets the first click through and drops the clicks that follow it within the window.
 */
object ClickDebouncer {
    fun <T> debounce(clicks: Flow<T>, windowMillis: Long): Flow<T> = flow {
        var lastEmitted = -1L
        clicks.collect { click ->
            val now = SystemClock.elapsedRealtime()
            if (lastEmitted < 0 || now - lastEmitted >= windowMillis) {
                lastEmitted = now
                emit(click)
            }
        }
    }

    private var lastRun = -1L

    /**
     * Runs [action] on [mainContext] in [scope], unless an earlier call ran it within the last
     * second (a repeated start of the same screen).
     */
    fun debounce(
        scope: CoroutineScope,
        mainContext: CoroutineDispatcher,
        ioContext: CoroutineDispatcher,
        action: () -> Unit,
    ) {
        val now = SystemClock.elapsedRealtime()
        if (lastRun >= 0 && now - lastRun < WINDOW_MILLIS) return
        lastRun = now
        scope.launch(mainContext) { action() }
    }

    private const val WINDOW_MILLIS = 1000L
}
