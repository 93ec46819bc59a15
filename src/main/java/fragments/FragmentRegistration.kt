package fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * The screens registered while they exist, in the order they were made; a fragment registers itself
 * when it is constructed and leaves the list when it is destroyed.
 */
object FragmentRegistry {
    val fragments: MutableList<Fragment> = mutableListOf()
}

fun registerFragment(fragment: Fragment) {
    FragmentRegistry.fragments += fragment
    fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            FragmentRegistry.fragments -= fragment
        }
    })
}
