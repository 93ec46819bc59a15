/*
 * Stand-in for MaterialProgressBar's IndeterminateCircularProgressDrawable (not served): a plain
 * tintable ring shape with the one option the video loading view sets.
 */
package me.zhanghai.android.materialprogressbar

import android.content.Context
import android.graphics.drawable.GradientDrawable

/**
 * A still ring here; the library draws a spinning, animated arc.
 */
class IndeterminateCircularProgressDrawable(@Suppress("UNUSED_PARAMETER") context: Context) : GradientDrawable() {
    private var useIntrinsicPadding = true

    init {
        shape = RING
        setColor(0xFF000000.toInt())
    }

    fun setUseIntrinsicPadding(useIntrinsicPadding: Boolean) {
        this.useIntrinsicPadding = useIntrinsicPadding
    }
}
