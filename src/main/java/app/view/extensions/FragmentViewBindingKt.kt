package app.view.extensions

import android.view.View
import androidx.fragment.app.Fragment
import g9.a_2

/**
 * The returned property is built from the factory alone; the receiver fragment is not passed to
 * it.
 */
fun <T : a_2> Fragment.viewBinding(
    viewBindingFactory: (View) -> T
): ViewBindingProperty<T> = ViewBindingProperty(viewBindingFactory)
