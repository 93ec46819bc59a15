/*
 * Binds an already-inflated home feed view to its generated binding.
 */
package com.jaltevio.topic.ui.homefeed

import android.view.View
import app.topic.databinding.HomeFeedBinding

internal object HomeFeedBindFunction : (View) -> HomeFeedBinding {
    override fun invoke(view: View) = HomeFeedBinding.bind(view)
}
