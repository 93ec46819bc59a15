package injection

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.jaltevio.topic.ui.single.BaseLayoutFragment

/**
 * Injects a fragment's members once it is created: its component comes from the host activity's,
 * which the fragment reaches only once attached, so the fields are set before its view is made.
 */
object FragmentInjector {
    fun inject(fragment: BaseLayoutFragment) {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) = fragment.inject()
        })
    }
}
