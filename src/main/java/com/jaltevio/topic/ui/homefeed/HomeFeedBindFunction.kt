package com.jaltevio.topic.ui.homefeed

import android.view.View
import com.jaltevio.topic.databinding.FragmentHomeFeedBinding

/**
 * Binds an already inflated view to the home feed binding; holds no state of its own.
 */
private object HomeFeedBindFunction : (View) -> FragmentHomeFeedBinding {
    override fun invoke(view: View) = FragmentHomeFeedBinding.bind(view)
}
