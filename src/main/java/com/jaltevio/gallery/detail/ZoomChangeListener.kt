/*
 * As a fun interface, it can be written as a lambda that takes the new scale.
 */
package com.jaltevio.gallery.detail

/**
 * Told the zoomable photo's scale each time it changes (written: the interface is not in the tree).
 */
fun interface ZoomChangeListener {
    fun onZoomChanged(scale: Float)
}
