/*
 * Hides the system bars a delay after each resume and restores them on pause, reporting each
 * change through onImmersiveChanged. onResume launches a lifecycle-scoped job that waits
 * delayMillis, hides the bars and passes true. onPause cancels that job before showing the bars
 * and passing false, so a pause inside the delay leaves the bars visible.
 */
package app.resources

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class ImmersiveFragment(@LayoutRes layout: Int) : Fragment(layout) {

    private var hideJob: Job? = null

    /**
     * Defaults to 2000 ms; subclasses may override it to change the wait before hiding.
     */
    @get:CallSuper
    protected open val delayMillis = immersiveDelayMillis

    /**
     * Override by subclass to receive changes in immersive mode (system bars hidden).
     * */
    open fun onImmersiveChanged(isVisible: Boolean) {}

    private fun hideSystemBars() {
        // Skips hiding once the fragment has dropped below STARTED.
        if (!isStarted()) return
        val window = requireActivity().window
        val windowInsetsController = WindowCompat
            .getInsetsController(window, window.decorView)
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        // With this behaviour, a swipe shows the bars only temporarily, and they hide again
        // without leaving immersive mode.
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    private fun showSystemBars() {
        val window = requireActivity().window
        val windowInsetsController = WindowCompat
            .getInsetsController(window, window.decorView)
        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
    }

    override fun onPause() {
        // Cancelled first, so a pending hide cannot run after the bars are shown again.
        hideJob?.cancel()
        showSystemBars()
        onImmersiveChanged(false)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        hideJob = lifecycleScope
            .launch {
                delay(delayMillis)
                hideSystemBars()
                onImmersiveChanged(true)
            }
    }

    fun isStarted(): Boolean =
        lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    companion object {
        private val immersiveDelayMillis = TimeUnit.SECONDS.toMillis(2)
    }
}
