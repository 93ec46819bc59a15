/*
 * Wraps a fixed fragment as a producer returning it on every call.
 */
package com.jaltevio.topic.ui.homefeed

import androidx.fragment.app.Fragment

class FragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
