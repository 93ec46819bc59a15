/*
 * Extends ImageViewTouch to report the current scale to one optional listener after each image
 * matrix change that the base class has handled.
 */
package com.jaltevio.gallery.detail

import android.content.Context
import android.util.AttributeSet
import it.sephiroth.android.library.imagezoom.ImageViewTouch

class ZoomableImageView(context: Context, attrs: AttributeSet) :
    ImageViewTouch(context, attrs) {
    private var zoomListener: ZoomChangeListener? = null

    override fun onImageMatrixChanged() {
        super.onImageMatrixChanged()
        zoomListener?.onZoomChanged(scale)
    }

    /**
     * Passing null detaches the listener.
     */
    fun setOnZoomChangedListener(onZoomChangedListener: ZoomChangeListener?) {
        this.zoomListener = onZoomChangedListener
    }
}
