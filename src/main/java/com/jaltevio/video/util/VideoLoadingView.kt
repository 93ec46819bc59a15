/*
 * Full-size, centered placeholder that inflates a layout holding a progress bar and tints its
 * indeterminate circular spinner with the design system fill color. Callers toggle it with show
 * and hide, which only switch visibility between visible and gone.
 */
package com.jaltevio.video.util

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.content.res.ResourcesCompat
import com.jaltevio.video.R
import designsystem.R as DesignR
import me.zhanghai.android.materialprogressbar.IndeterminateCircularProgressDrawable

class VideoLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    private var progressBar: ProgressBar? = null

    init {
        initView()
    }

    private fun initView() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        gravity = Gravity.CENTER

        // Attached directly to this LinearLayout, so the inflated children become its own and
        // findViewById below can reach the progress bar.
        LayoutInflater.from(context).inflate(R.layout.video_loading_placeholder, this, true)

        with(this) {
            progressBar = findViewById(R.id.video_loading_progressbar)
        }
        applyProgressDrawable()
    }

    private fun applyProgressDrawable() {
        val circularDrawable = IndeterminateCircularProgressDrawable(context).apply {
            setUseIntrinsicPadding(false)
            setColorFilter(
                ResourcesCompat.getColor(resources, DesignR.color.PrimaryLayer_Fill, context.theme),
                PorterDuff.Mode.SRC_IN
            )
        }
        // The layout must contain the progress bar id, otherwise this non-null assertion throws
        // during construction.
        progressBar!!.indeterminateDrawable = circularDrawable
    }

    fun hide() {
        visibility = GONE
    }

    fun show() {
        visibility = VISIBLE
    }
}
