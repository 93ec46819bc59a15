/*
 * Forwards this activity's create, start, resume, pause and stop events to an injected
 * ActivityLifecycleCallbacks. Each event is forwarded after the superclass handler has run, so
 * subclasses report lifecycle analytics just by extending it.
 */
package app.resources

import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

open class AnalyticsActivity : AppCompatActivity() {

    /**
     * Must be assigned before onCreate runs, or the first forwarded event throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lifecycleAnalytics: Application.ActivityLifecycleCallbacks

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleAnalytics.onActivityCreated(this, savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        lifecycleAnalytics.onActivityPaused(this)
    }

    override fun onResume() {
        super.onResume()
        lifecycleAnalytics.onActivityResumed(this)
    }

    override fun onStart() {
        super.onStart()
        lifecycleAnalytics.onActivityStarted(this)
    }

    override fun onStop() {
        super.onStop()
        lifecycleAnalytics.onActivityStopped(this)
    }
}
