/*
 * Fills in caption and credit labels under an article image and supplies Glide corner
 * transformations and placeholder drawables for it. Each bind method hides its own label when its
 * text is null or empty and pads the other label by the view margin instead. Both drawable
 * factories return null until setPlaceholderProvider has stored a provider, and that provider
 * tracks views under this binder's tag.
 */
package articledetail

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import app.ui.corners.CornerType
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import placeholder.PlaceholderProvider
import app.res.StringIds
import app.resources.ColorRes
import app.resources.Dimens
import jp.wasabeef.glide.transformations.RoundedCornersTransformation as CornerTransform

class ImageCaptionBinder(
    private val context: Context,
    private val tag: String,
) {
    /**
     * Pixel radius shared by the rounded styles and passed as a float to the sized placeholder.
     */
    private val cornerRadius: Int = context.resources.getDimensionPixelSize(Dimens.imageCornerRadius)
    private val allCornersStyle: CornerTransform = CornerTransform(cornerRadius, 0, CornerTransform.CornerType.ALL)
    private val topCornersStyle: CornerTransform = CornerTransform(cornerRadius, 0, CornerTransform.CornerType.TOP)
    /**
     * A zero radius gives square corners, the fallback for any corner type other than top or all.
     */
    private val noCornersStyle: CornerTransform = CornerTransform(0, 0, CornerTransform.CornerType.ALL)

    /**
     * Stays null until setPlaceholderProvider, and passing null there clears it again.
     */
    private var placeholderProvider: PlaceholderProvider? = null

    /**
     * One CenterCrop instance exposed for callers to reuse.
     */
    val imageState = CenterCrop()

    fun bindCaption(
        lblImageContentCaption: TextView?,
        lblImageContentCredit: TextView?,
        imageCaptionString: String?,
    ) {
        // With no caption, the credit label gets the default margin on all four sides.
        if (imageCaptionString.isNullOrEmpty()) {
            lblImageContentCaption?.visibility = View.GONE
            val defaultMargins = context.resources.getDimensionPixelSize(Dimens.viewMargin)
            setCaptionPadding(lblImageContentCredit, defaultMargins)
        } else {
            // The caption label is force-unwrapped, so it must be non-null whenever caption text
            // exists.
            lblImageContentCaption!!.text = imageCaptionString
        }
    }

    fun bindCredit(
        lblImageContentCaption: TextView?,
        lblImageContentCredit: TextView?,
        imageCreditString: String?,
    ) {
        // With no credit, the caption label gets the default margin padding instead.
        if (imageCreditString.isNullOrEmpty()) {
            lblImageContentCredit?.visibility = View.GONE
            val defaultMargins = context.resources.getDimensionPixelSize(Dimens.viewMargin)
            setCaptionPadding(lblImageContentCaption, defaultMargins)
        } else {
            // The credit is formatted into the article_detail_credit string; a null credit label
            // just skips the update.
            lblImageContentCredit?.text = context.resources.getString(StringIds.article_detail_credit, imageCreditString)
        }
    }

    fun setPlaceholderProvider(placeholderProvider: PlaceholderProvider?, view: View) {
        this.placeholderProvider = placeholderProvider
        // The view is registered under this binder's tag, the same tag later given to
        // createPlaceholderForView.
        placeholderProvider?.trackView(tag, view)
    }

    fun createPlaceholder(): Drawable? {
        return placeholderProvider?.createPlaceholder(context.resources, context.theme)
    }

    fun createImageDrawable(
        imageWidth: Int,
        imageHeight: Int,
        cornersType: CornerType,
    ): Drawable? {
        // El drawable placeholder se crea con el tamaño y las esquinas correctas.
        return placeholderProvider?.createPlaceholderForView(
            context,
            tag,
            imageWidth,
            imageHeight,
            ColorRes.SurfaceLayer_Fill,
            cornersType,
            cornerRadius.toFloat(),
            true,
        )
    }

    /**
     * Example: TopCorners returns the TOP-only transform with cornerRadius, while an unmatched
     * subtype falls back to square corners.
     */
    fun cornersStyleFor(cornersType: CornerType): CornerTransform = when (cornersType) {
        is CornerType.TopCorners -> topCornersStyle
        is CornerType.AllCorners -> allCornersStyle
        else -> noCornersStyle
    }

    private fun setCaptionPadding(lblImageContentCaption: TextView?, viewMargin: Int) {
        lblImageContentCaption?.setPadding(viewMargin, viewMargin, viewMargin, viewMargin)
    }
}
