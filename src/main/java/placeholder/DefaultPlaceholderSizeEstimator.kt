/*
 * Gives every image the same placeholder size, the large-logo width and height read from dimension
 * resources, ignoring the image dimensions and the flag; subclasses override it to refine the
 * estimate.
 */
package placeholder

import android.content.Context
import app.resources.Dimens
import imageplaceholder.PlaceholderSizeEstimator

open class DefaultPlaceholderSizeEstimator : PlaceholderSizeEstimator {
    override fun estimateImageSize(context: Context, imageWidth: Int, imageHeight: Int, useDefaultSizeEstimator: Boolean): IntArray {
        return intArrayOf(
            context.resources.getDimensionPixelSize(Dimens.placeholder_logo_large_width),
            context.resources.getDimensionPixelSize(Dimens.placeholder_logo_large_height)
        )
    }
}
