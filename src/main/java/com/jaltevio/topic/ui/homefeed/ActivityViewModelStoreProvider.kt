/*
 * Gives the host activity's ViewModelStore, so view models created through it live as long as that
 * activity.
 */
package com.jaltevio.topic.ui.homefeed

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
