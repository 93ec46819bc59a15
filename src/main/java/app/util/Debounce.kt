package app.util

import kotlinx.coroutines.flow.Flow
import util.ClickDebouncer

/** Click-stream form of [ClickDebouncer.debounce]: the first click passes, repeats within the window are dropped. */
fun <T> Flow<T>.debounce(windowMillis: Long): Flow<T> = ClickDebouncer.debounce(this, windowMillis)
