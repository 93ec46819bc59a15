/*
 * Derives a lifecycle that follows its source but ends late. A fresh registry is first brought to
 * the source's current state. Every later source callback is then forwarded to it at once, except
 * destroy, which runs on the main dispatcher after the given delay in milliseconds. The registry
 * is returned as a plain Lifecycle.
 */
package app.lifecycle2

import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.arkivanov.essenty.lifecycle.create
import com.arkivanov.essenty.lifecycle.destroy
import com.arkivanov.essenty.lifecycle.resume
import com.arkivanov.essenty.lifecycle.start
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun Lifecycle.delayedDestroy(delay: Long): Lifecycle {
  val delayedDestroyLifecycleCallbacks = LifecycleRegistry()

  // A destroyed source is matched by calling create and then destroy, while an INITIALIZED source
  // leaves the registry untouched.
  when (this.state) {
    Lifecycle.State.CREATED -> delayedDestroyLifecycleCallbacks.create()
    Lifecycle.State.STARTED -> delayedDestroyLifecycleCallbacks.start()
    Lifecycle.State.RESUMED -> delayedDestroyLifecycleCallbacks.resume()
    Lifecycle.State.DESTROYED -> {
      delayedDestroyLifecycleCallbacks.create()
      delayedDestroyLifecycleCallbacks.destroy()
    }
    Lifecycle.State.INITIALIZED -> {}
  }

  subscribe(
    object : Lifecycle.Callbacks {
      override fun onStart() {
        delayedDestroyLifecycleCallbacks.onStart()
      }

      override fun onResume() {
        delayedDestroyLifecycleCallbacks.onResume()
      }

      override fun onPause() {
        delayedDestroyLifecycleCallbacks.onPause()
      }

      override fun onStop() {
        delayedDestroyLifecycleCallbacks.onStop()
      }

      override fun onDestroy() {
        // The job is launched in GlobalScope, so it is bound to no lifecycle and still fires after
        // the source is gone. Until the delay passes, the returned lifecycle stays in the state
        // that onStop left it in.
        GlobalScope.launch(Dispatchers.Main) {
          delay(delay)
          delayedDestroyLifecycleCallbacks.onDestroy()
        }
      }

      override fun onCreate() {
        delayedDestroyLifecycleCallbacks.onCreate()
      }
    }
  )
  return delayedDestroyLifecycleCallbacks
}
