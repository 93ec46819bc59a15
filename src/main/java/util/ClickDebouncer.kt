package util

import android.os.SystemClock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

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
}
