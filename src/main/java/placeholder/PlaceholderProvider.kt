/*
 * Builds solid-colour GradientDrawable placeholders for images, either at the fixed large-logo
 * size or sized to fit a tracked view. trackView hands a view to the ViewWidthSource, which
 * records its laid-out width under a view id. createPlaceholderForView later reads that width by
 * the same id and, when the image dimensions are known, scales the height to keep the image's
 * aspect ratio. When the width or the image dimensions are missing, sizing falls back to the
 * PlaceholderSizeEstimator. Both public paths end in createDrawable, which applies the colour,
 * size and corner radii.
 */
package placeholder

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import app.resources.ColorRes
import app.resources.Dimens
import app.ui.corners.CornerType
import compat.FontLoader
import imageplaceholder.PlaceholderSizeEstimator
import imageplaceholder.PlaceholderSource
import imageplaceholder.ViewWidthSource

class PlaceholderProvider(
    private val viewWidthProvider: ViewWidthSource,
    private val placeholderSizeEstimator: PlaceholderSizeEstimator
) : PlaceholderSource {

    /**
     * The generic placeholder needs no view or image size: it uses the theme's surface fill
     * colour, the large-logo dimensions and square corners.
     */
    override fun createPlaceholder(res: Resources, theme: Resources.Theme): Drawable {
        val color = FontLoader.getColor(
            res,
            ColorRes.SurfaceLayer_Fill,
            theme
        )

        return createDrawable(
            color,
            res.getDimensionPixelSize(Dimens.placeholder_logo_large_width),
            res.getDimensionPixelSize(Dimens.placeholder_logo_large_height),
            CornerType.NoCorners,
            cornerRadius = 0f
        )
    }

    override fun createPlaceholderForView(
        context: Context,
        viewId: String,
        imageWidth: Int,
        imageHeight: Int,
        placeholderColorRes: Int,
        cornersType: CornerType,
        cornersRadius: Float,
        useDefaultSizeEstimator: Boolean
    ): Drawable {
        val color = ContextCompat.getColor(context, placeholderColorRes)
        // This is 0 until trackView has recorded a width for this id in the current orientation,
        // which sends estimateSize to the estimator fallback.
        val viewWidth = viewWidthProvider.getWidth(context.resources, viewId)
        val (viewAwareWidth, viewAwareHeight) = estimateSize(
            context = context,
            viewWidth = viewWidth,
            imageWidth = imageWidth,
            imageHeight = imageHeight,
            useDefaultSizeEstimator
        )

        return createDrawable(
            color = color,
            imageWidth = viewAwareWidth,
            imageHeight = viewAwareHeight,
            cornersType = cornersType,
            cornerRadius = cornersRadius
        )
    }

    /**
     * Tracks the laid out width of a view and stores it for future use.
     *
     * @param viewId unique id of the view used to track its width.
     * @param view of which we will track the width.
     */
    override fun trackView(viewId: String, view: View) {
        viewWidthProvider.whenLaidOut(viewId, view)
    }

    private fun createDrawable(
        color: Int,
        imageWidth: Int,
        imageHeight: Int,
        cornersType: CornerType,
        cornerRadius: Float
    ): Drawable {
        return GradientDrawable().apply {
            setColor(color)
            setSize(imageWidth, imageHeight)
            cornerRadii = CornerType.cornerRadii(
                cornersType,
                cornerRadius
            )
        }
    }

    /**
     * Returns a two-element array of width then height, which the caller destructures.
     */
    private fun estimateSize(
        context: Context,
        viewWidth: Int,
        imageWidth: Int,
        imageHeight: Int,
        useDefaultSizeEstimator: Boolean
    ): IntArray {
        // All three sizes must be positive; a zero imageWidth would otherwise divide by zero
        // below.
        return if (imageWidth > 0 && imageHeight > 0 && viewWidth > 0) {
            // The height is scaled by integer division, dropping any fraction: a 300 px view and a
            // 600x400 image give 300x200.
            intArrayOf(viewWidth, viewWidth * imageHeight / imageWidth)
        } else {
            // either image size or viewWidth is not yet known, estimate the image size itself
            placeholderSizeEstimator.estimateImageSize(
                context,
                imageWidth,
                imageHeight,
                useDefaultSizeEstimator
            )
        }
    }
}
