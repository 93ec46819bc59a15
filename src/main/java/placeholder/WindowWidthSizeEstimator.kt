/*
 * Estimates the placeholder size from the window width when the image dimensions are known and the
 * default estimator isn't requested; otherwise it defers to the parent's fixed large-logo size.
 * The width comes from the current window metrics on API R and later, and from the display metrics
 * before that.
 */
package placeholder

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import app.resources.Dimens

class WindowWidthSizeEstimator : DefaultPlaceholderSizeEstimator() {
    @Suppress("DEPRECATION")
    override fun estimateImageSize(
        context: Context,
        imageWidth: Int,
        imageHeight: Int,
        useDefaultSizeEstimator: Boolean
    ): IntArray {
        return if (imageWidth > 0 && imageHeight > 0 && !useDefaultSizeEstimator) {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val width = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                windowManager.currentWindowMetrics.bounds.width()
            } else {
                val metrics = DisplayMetrics().also { windowManager.defaultDisplay.getMetrics(it) }
                Rect(
                    0, 0,
                    metrics.widthPixels,
                    metrics.heightPixels
                ).width()
            }

            // Subtracts viewMarginLarge twice plus the article content left and right margins: a
            // 1080 window with margins 48, 48, 16 and 16 gives 952.
            val viewWidth = width -
                context.resources.getDimensionPixelSize(Dimens.viewMarginLarge) -
                context.resources.getDimensionPixelSize(Dimens.viewMarginLarge) -
                context.resources.getDimensionPixelSize(Dimens.article_detail_content_margin_left) -
                context.resources.getDimensionPixelSize(Dimens.article_detail_content_margin_right)
            // The height keeps the image's aspect ratio by integer division: 952 wide for a
            // 1000x500 image gives 476.
            intArrayOf(viewWidth, imageHeight * viewWidth / imageWidth)
        } else {
            // for missing image sizes or when requested, fall back to the default estimation
            super.estimateImageSize(context, imageWidth, imageHeight, true)
        }
    }
}
