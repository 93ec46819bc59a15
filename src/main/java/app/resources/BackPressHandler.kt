/*
 * Routes system back presses to a caller-supplied lambda only while the bound lifecycle is between
 * resume and stop. Either bind method stores the activity and the lambda, then registers this
 * object as a lifecycle observer. onResume adds an always-enabled callback to the activity's
 * dispatcher, and onStop removes it again. bindToolbar also sets the title text and makes the icon
 * call the same lambda.
 */
package app.resources

import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class BackPressHandler : DefaultLifecycleObserver {

    private var activity: FragmentActivity? = null

    private inner class BackCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = onBackPressed()
    }

    private lateinit var onBackPressed: () -> Unit

    private val backCallback = BackCallback()

    fun bindToolbar(
        fragmentActivity: FragmentActivity?,
        lifecycle: Lifecycle,
        titleView: TextView?,
        toolbarTitle: String,
        iconView: AppCompatImageView?,
        onBackPressed: () -> Unit
    ) {
        this.activity = fragmentActivity
        this.onBackPressed = onBackPressed
        titleView?.text = toolbarTitle
        iconView?.setOnClickListener { onBackPressed() }
        lifecycle.addObserver(this)
    }

    fun bind(
        fragmentActivity: FragmentActivity?,
        lifecycle: Lifecycle,
        onBackPressed: () -> Unit
    ) {
        this.activity = fragmentActivity
        this.onBackPressed = onBackPressed
        lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) = super.onResume(owner).also {
        // With a null activity nothing is registered, and back presses fall through to other
        // callbacks.
        activity?.onBackPressedDispatcher?.addCallback(backCallback)
    }

    override fun onStop(owner: LifecycleOwner) = super.onStop(owner).also { backCallback.remove() }
}
