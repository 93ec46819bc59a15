package com.jaltevio.gallery.detail

import android.content.Context
import android.util.AttributeSet
import it.sephiroth.android.library.imagezoom.a_2

class ZoomableImageView(context: Context, attrs: AttributeSet) :
    a_2(context, attrs) {
    private var zoomListener: ZoomChangeListener? = null

    /**
     * After the superclass runs, the current scale is passed to the listener, if one is set.
     */
    override fun q() {
        super.q()
        zoomListener?.onZoomChanged(scale)
    }

    fun setOnZoomChangedListener(onZoomChangedListener: ZoomChangeListener?) {
        this.zoomListener = onZoomChangedListener
    }
}
