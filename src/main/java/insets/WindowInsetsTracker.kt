/*
 * Suspends until a view is attached to a window, then returns the top status-bar inset in pixels,
 * or 0 when the view has no root insets.
 */
package insets

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnAttach
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * Reads the window's status bar inset once the view is attached to the window.
 */
object WindowInsetsTracker {
    suspend fun awaitTopInset(view: View): Int = withContext(Dispatchers.Main) {
        // A view that is already attached runs the callback at once, so the coroutine resumes
        // without waiting.
        suspendCancellableCoroutine { continuation ->
            view.doOnAttach { attached ->
                val insets = ViewCompat.getRootWindowInsets(attached)
                continuation.resume(insets?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: 0)
            }
        }
    }
}
