/*
 * Draws an article's cover image area: it inflates its layout into itself, picks a landscape or
 * portrait image arrangement from the image size and loads it through Glide, and shows an optional
 * caption and credit. Placeholder drawables, corner and crop transforms and caption text are all
 * handed to ImageCaptionBinder, so the image size and corner type passed in decide what the helper
 * returns. The bottom margin switches between zero while a caption is shown and the large margin
 * once the caption is hidden, which only works while layoutParams stay
 * ConstraintLayout.LayoutParams as set in init. An outside image view can also be overlaid exactly
 * on top of the main cover image.
 */
package com.jaltevio.article.fragment.cover

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import app.res.R
import app.view.extensions.setVisible
import app.ui.binding.CoverContentBinding
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation as CornerTransform
import app.article.detail.MediaContentViewColors
import app.ui.components.ViewUtils
import articledetail.ArticleCoverView
import articledetail.ImageCaptionBinder
import app.ui.corners.CornerType
import placeholder.PlaceholderProvider
import app.resources.ColorRes
import app.resources.Dimens
import app.resources.Drawables

internal class ArticleContentCoverView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs), ArticleCoverView {

    /**
     * Current caption and icon colors; replaced on every setColors call, starting with the
     * defaults from init.
     */
    private var colors: MediaContentViewColors
    private val binding: CoverContentBinding
    private val coverHelper: ImageCaptionBinder
    /**
     * Pixel radius read once in init and used only to build the cached corner background.
     */
    private var cornerRadius: Int
    /**
     * Built by the first createCornerBackground call and reused afterwards.
     */
    private var cachedBackground: Drawable? = null

    init {
        val viewTag = ArticleContentCoverView::class.java.simpleName
        // The helper is tagged with this class's simple name and serves every placeholder, caption
        // and transform request below.
        coverHelper = ImageCaptionBinder(context, viewTag)
        cornerRadius = resources.getDimensionPixelSize(Dimens.imageCornerRadius)
        // Inflating with this view as parent attaches the layout's children directly to it, so
        // later child-index lookups see them.
        binding = CoverContentBinding.inflate(LayoutInflater.from(context), this)
        colors = MediaContentViewColors.create(context)

        // Full width, content height, with the large margin on left, right and top; the bottom
        // margin is left to setLayoutBottomMargin, which depends on these being
        // ConstraintLayout.LayoutParams.
        layoutParams = ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            val margin = resources.getDimensionPixelSize(Dimens.viewMarginLarge)
            leftMargin = margin
            rightMargin = margin
            topMargin = resources.getDimensionPixelSize(Dimens.viewMarginLarge)
        }

        // Applies the default colors right away so the caption and icon are tinted before any
        // caller sets colors.
        setColors(colors)
    }

    private fun applyLargeBottomMargin() {
        setLayoutBottomMargin(resources.getDimensionPixelSize(Dimens.viewMarginLarge))
    }

    /**
     * Only the corner type of the first call counts: once cached, later calls with a different
     * CornerType still get the first drawable back.
     */
    private fun createCornerBackground(cornersType: CornerType): Drawable? {
        if (cachedBackground == null) {
            val cornerBackground = GradientDrawable().apply {
                cornerRadii = CornerType.cornerRadii(cornersType, cornerRadius)
                setColor(ContextCompat.getColor(context, ColorRes.SurfaceLayer_Fill))
            }
            cachedBackground = cornerBackground
        }
        return cachedBackground
    }

    private fun clearBottomMargin() {
        setLayoutBottomMargin(0)
    }

    /**
     * Assigning layoutParams again makes the view lay itself out with the new margin; if the
     * params are of any other type the call does nothing.
     */
    private fun setLayoutBottomMargin(bottomMarginPx: Int) {
        (layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
            params.bottomMargin = bottomMarginPx
            layoutParams = params
        }
    }

    fun attachPlaceholder(placeholderProvider: PlaceholderProvider?, view: View) {
        coverHelper.setPlaceholderProvider(placeholderProvider, view)
    }

    override fun clearCoverImage() {
        binding.coverShareIcon.visibility = VISIBLE
    }

    override fun setShareIcon(iconRes: Int, tooltipRes: Int, contentDescriptionRes: Int) {
        with(binding.coverIcon) {
            visibility = VISIBLE
            setImageResource(iconRes)
            contentDescription = resources.getString(contentDescriptionRes)
        }
    }

    override fun showLoading() {
        // Looks at the child directly after the cover image, such as a view added by
        // setCoverImageView, and removes it unless it is the icon or the not-available label.
        val imageContentView = getChildAt(indexOfChild(binding.coverImage) + 1)
        if (imageContentView.id != R.id.ivCoverIcon && imageContentView.id != R.id.lblContentNotAvailable) {
            removeView(imageContentView)
        }
        binding.coverImage.visibility = VISIBLE
    }

    override fun hideLoading() {
        binding.coverIcon.visibility = GONE
    }

    /**
     * Passing a null URL to loadCoverImage sets up the orientation, size and placeholder for the
     * given dimensions without a real image source.
     */
    override fun setImageLayout(imageWidth: Int, imageHeight: Int, cornersType: CornerType) {
        loadCoverImage(null, imageWidth, imageHeight, cornersType)
    }

    fun createCornerTransform(cornersType: CornerType): CornerTransform {
        return coverHelper.cornersStyleFor(cornersType)
    }

    fun getPlaceholderDrawable(imageWidth: Int, imageHeight: Int, cornersType: CornerType): Drawable? {
        return coverHelper.createImageDrawable(imageWidth, imageHeight, cornersType)
    }

    fun setImageCaption(lblImageContentCaption: TextView?, lblImageContentCredit: TextView?, imageCaptionString: String?) {
        coverHelper.bindCaption(lblImageContentCaption, lblImageContentCredit, imageCaptionString)
    }

    fun setImageCredit(lblImageContentCaption: TextView?, lblImageContentCredit: TextView?, imageCreditString: String?) {
        coverHelper.bindCredit(lblImageContentCaption, lblImageContentCredit, imageCreditString)
    }

    /**
     * Computed on every read, so each access asks the helper for a new placeholder.
     */
    val defaultPlaceholder: Drawable?
        get() = coverHelper.createPlaceholder()

    /**
     * The caption container is made visible when either text is non-empty (for example caption
     * null and credit present still shows it), but it is never hidden here; the binder calls run
     * in either case.
     */
    override fun setMediaCaption(mediaCaption: String?, imageCredit: String?) {
        if (!mediaCaption.isNullOrEmpty() || !imageCredit.isNullOrEmpty()) {
            val root = binding.imageContentCaption.root
            root.setVisible()

            root.background = ContextCompat.getDrawable(root.context, R.drawable.shape_image_content_caption_bg)
        }
        setImageCaption(binding.imageContentCaption.captionLabel, binding.imageContentCaption.creditLabel, mediaCaption)
        setImageCredit(binding.imageContentCaption.captionLabel, binding.imageContentCaption.creditLabel, imageCredit)
        // With a caption showing, the large bottom margin is dropped; hideCoverImage puts it back.
        clearBottomMargin()
    }

    fun getCenterCropTransformation(): CenterCrop {
        return coverHelper.imageState
    }

    override fun getShareIconView(): View {
        return binding.coverShareIcon
    }

    override fun setCoverImageView(newCoverImageView: View) {
        (newCoverImageView.parent as? ViewGroup)?.removeView(newCoverImageView)
        binding.coverImage.let { image ->
            image.visibility = VISIBLE
            // The main cover image is reset to the surface placeholder so it acts as a plain
            // backdrop under the overlay.
            com.bumptech.glide.Glide.with(context)
                    .load(Drawables.placeholder_surface_fill)
                    .into(image)
        }
        // If the last child is the same class as the new view, it is taken to be an earlier
        // overlay and removed, so repeated calls do not stack copies.
        val imageContentView = getChildAt(childCount - 1)
        if (imageContentView?.javaClass == newCoverImageView.javaClass) {
            removeView(imageContentView)
        }
        // Zero width and height act as match-constraint in ConstraintLayout, so the four
        // connections below make the view exactly cover the main cover image.
        newCoverImageView.layoutParams = ViewGroup.LayoutParams(0, 0)
        addView(newCoverImageView)

        ConstraintSet().apply {
            // Cloning copies the current constraints of every child first, so applying the set
            // keeps existing layout and only adds the new view's constraints; those constraints
            // are keyed by the new view's id.
            clone(this@ArticleContentCoverView)
            connect(newCoverImageView.id, ConstraintSet.START, binding.coverImage.id, ConstraintSet.START)
            connect(newCoverImageView.id, ConstraintSet.TOP, binding.coverImage.id, ConstraintSet.TOP)
            connect(newCoverImageView.id, ConstraintSet.END, binding.coverImage.id, ConstraintSet.END)
            connect(newCoverImageView.id, ConstraintSet.BOTTOM, binding.coverImage.id, ConstraintSet.BOTTOM)
            applyTo(this@ArticleContentCoverView)
        }
    }

    override fun loadCoverImage(coverUrl: String?, imageWidth: Int, imageHeight: Int, cornersType: CornerType) {
        val activity = ViewUtils.findActivity(this)

        // Glide.with refuses a destroyed activity, so nothing loads once the host activity is
        // finishing or gone, or when no activity is found.
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            val placeholderDrawable = getPlaceholderDrawable(imageWidth, imageHeight, cornersType)
            val cornerTransform = createCornerTransform(cornersType)

            // Strictly wider than tall picks the single cropped image, e.g. 1600x900; 900x1600 and
            // a square 1000x1000 both take the portrait branch.
            if (imageWidth > imageHeight) {
                binding.coverImage.visibility = VISIBLE
                binding.coverBlurredImage.visibility = GONE
                binding.coverVerticalImage.visibility = GONE
                binding.coverImage.apply {
                    setImageDrawable(placeholderDrawable)
                    background = null
                    // The view height comes from the placeholder's intrinsic height, so the space
                    // is reserved before the image arrives; with no placeholder the height becomes
                    // 0.
                    layoutParams.height = placeholderDrawable?.intrinsicHeight ?: 0
                    requestLayout()
                    com.bumptech.glide.Glide.with(this@ArticleContentCoverView.context)
                            .load(coverUrl)
                            .transform(getCenterCropTransformation(), cornerTransform)
                            .placeholder(placeholderDrawable)
                            .into(this)
                }
            } else {
                binding.coverImage.visibility = GONE
                binding.coverBlurredImage.visibility = VISIBLE
                binding.coverVerticalImage.visibility = VISIBLE
                // For portrait images a blurred, cropped copy fills the background view while the
                // unblurred image goes into the vertical view in front of it; both requests load
                // the same URL.
                com.bumptech.glide.Glide.with(context)
                        .load(coverUrl)
                        .transform(getCenterCropTransformation(), BlurTransformation(50), cornerTransform)
                        .placeholder(placeholderDrawable)
                        .into(binding.coverBlurredImage)
                com.bumptech.glide.Glide.with(context)
                        .load(coverUrl)
                        .placeholder(placeholderDrawable)
                        .into(binding.coverVerticalImage)
            }
        }
    }

    override fun showAppIconPlaceholder() {
        binding.coverShareIcon.visibility = GONE
    }

    /**
     * Shows the app icon fitted and centered at a fixed logo height on the cached rounded
     * background instead of a photo.
     */
    override fun setAppIcon(cornersType: CornerType, @DrawableRes appIcon: Int) {
        binding.coverImage.let { image ->
            image.setImageResource(appIcon)
            image.background = createCornerBackground(cornersType)
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            image.layoutParams?.height = image.resources.getDimensionPixelSize(Dimens.placeholder_logo_large_height)
            image.requestLayout()
        }
    }

    override fun setColors(colors: MediaContentViewColors) {
        this.colors = colors

        // One tint list from the background color is shared by the caption container and the icon
        // background, while both caption texts use the content color.
        val colorList = ColorStateList.valueOf(colors.backgroundColor)
        binding.imageContentCaption.root.backgroundTintList = colorList
        binding.coverIcon.backgroundTintList = colorList
        binding.imageContentCaption.let { caption ->
            caption.captionLabel.setTextColor(colors.contentColor)
            caption.creditLabel.setTextColor(colors.contentColor)
        }
    }

    /**
     * The same callback goes on all three image views because which one is visible depends on the
     * orientation chosen in loadCoverImage.
     */
    override fun setOnCoverImageClick(onClick: () -> Unit) {
        binding.coverImage.setOnClickListener {
            onClick.invoke()
        }
        binding.coverVerticalImage.setOnClickListener {
            onClick.invoke()
        }
        binding.coverBlurredImage.setOnClickListener {
            onClick.invoke()
        }
    }

    /**
     * Hiding the caption also restores the large bottom margin that setMediaCaption removed.
     */
    override fun hideCoverImage() {
        binding.imageContentCaption.root.visibility = GONE
        applyLargeBottomMargin()
    }

    /**
     * Only hides the content-not-available label; the image views' visibility is left as it is.
     */
    override fun showCoverImage() {
        binding.contentNotAvailableLabel.visibility = GONE
    }

    companion object
}
