/*
 * Gives fragments a ViewBindingProperty delegate built from a factory that binds a View.
 */
package app.view.extensions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

fun <T : ViewBinding> Fragment.viewBinding(
    viewBindingFactory: (View) -> T
): ViewBindingProperty<T> = ViewBindingProperty(viewBindingFactory)
