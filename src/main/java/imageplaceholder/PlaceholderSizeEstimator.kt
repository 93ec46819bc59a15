package imageplaceholder

import android.content.Context

/**
 * Guesses the size an image will take on screen before its view has been laid out: returns
 * [width, height] in pixels.
 */
interface PlaceholderSizeEstimator {
    fun estimateImageSize(context: Context, imageWidth: Int, imageHeight: Int, useDefaultSizeEstimator: Boolean): IntArray
}
