/*
 * Callbacks for photo shown, hidden and zoom scale changes.
 */
package com.jaltevio.gallery.detail

interface PhotoVisibilityListener {
    fun onShown()
    fun onHidden()
    fun onScaleChanged(scale: Float)
}
