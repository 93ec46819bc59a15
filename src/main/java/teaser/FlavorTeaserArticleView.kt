/*
 * Renders one article teaser as a material card, in a vertical or a horizontal layout picked by
 * the config's placeholder source. The constructor inflates the matching binding and wraps it in a
 * TeaserBindingAdapter, through which every later view access goes. It then runs fixed one-time
 * setup steps driven by the config flags: sizes, colors, bottom actions, touch delegate, tooltips,
 * subtype layout and guideline. Each bind pushes a TeaserArticleModel into the views: a Compose
 * headline, lead text, a Glide image, the subtype badge, footer state and highlight colors. Click
 * flows come from the adapter's views, and clear releases the headline composition.
 */
package teaser

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.TooltipCompat
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.viewbinding.ViewBinding

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.card.MaterialCardView
import com.jaltevio.domain.model.ArticleStyle

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge

import reactivecircus.flowbinding.android.view.clicks

import app.view.extensions.ellipsizeToFit
import app.view.extensions.getMarginRect
import app.view.extensions.setGone
import app.view.extensions.setInvisible
import app.view.extensions.setVisible

import uihelpers.ClockIcon
import app.ui.components.ViewUtils

import app.designsystem.components.articleHeadline as ArticleHeadline
import app.designsystem.components.ArticleHeadlineModel
import app.designsystem.components.ArticleHeadlineStyle

import colors.HighlightColors
import app.format2.styledHighlightColors

import app.article.TeaserArticleView
import app.article.TeaserArticleView.TeaserArticleModel
import app.article.TeaserBindingAdapter

import databinding.ViewHorizontalTeaserBinding
import databinding.ViewVerticalTeaserBinding

import app.article.ui.Badge
import app.article.ui.PlaceholderSources

import app.resources.ColorRes
import app.resources.Dimens
import app.resources.StyleRes

import teaserres.TeaserDimens
import teaserres.TeaserDrawables
import teaserres.TeaserIds
import teaserres.TeaserStrings

import theme.JalteVioTheme

/**
 * The config is read only during construction and binding, and it is never replaced, so the chosen
 * layout and flags are fixed for the life of the view.
 */
class FlavorTeaserArticleView(
    context: Context,
    attrs: AttributeSet? = null,
    private val config: TeaserConfig = DefaultTeaserConfig(
        PlaceholderSources.EmptyPlaceholder,
        ColorDrawable(Color.TRANSPARENT),
        false
    )
) : MaterialCardView(context, attrs), TeaserArticleView {

    /**
     * Created in setupTeaserSize before any bind, so image loading always has a fill-colored
     * placeholder to show while Glide works.
     */
    private var placeholderDrawable: Drawable? = null
    /**
     * Built once in initBrandIcon and shared across binds; bindSubtype ends it on every bind and
     * starts it only for a LiveBadge, so at most one run is active.
     */
    private var highlightAnimator: ObjectAnimator? = null
    /**
     * Single clock icon reused for every LiveBadge bind; each bind re-tints it to the current
     * badge text color.
     */
    private var animatedIcon: Drawable? = null
    /**
     * Both flags derive from the placeholder source, so at most one of them is true; the
     * horizontal layout goes with ArticlePlaceholder and the vertical one with EmptyPlaceholder.
     */
    private val isHorizontal: Boolean = config.placeholder == PlaceholderSources.ArticlePlaceholder
    private val isVertical: Boolean = config.placeholder == PlaceholderSources.EmptyPlaceholder

    /**
     * Holds whichever generated binding was inflated, so casting it to the other binding type
     * would fail at runtime.
     */
    var binding: ViewBinding
    /**
     * The adapter receives one binding and null for the other, giving the rest of the class one
     * set of view accessors for both layouts.
     */
    var bindingAdapter: TeaserBindingAdapter

    init {
        // The when covers both placeholder sources, so both properties are assigned before setupUi
        // reads them.
        when (config.placeholder) {
            PlaceholderSources.EmptyPlaceholder -> {
                binding = ViewVerticalTeaserBinding.inflate(LayoutInflater.from(context), this, true)
                bindingAdapter = TeaserBindingAdapter(binding as ViewVerticalTeaserBinding, null)
            }
            PlaceholderSources.ArticlePlaceholder -> {
                binding = ViewHorizontalTeaserBinding.inflate(LayoutInflater.from(context), this, true)
                bindingAdapter = TeaserBindingAdapter(null, binding as ViewHorizontalTeaserBinding)
            }
        }
        // The card's corner radius reuses the standard view margin dimension.
        radius = context.resources.getDimensionPixelSize(Dimens.viewMargin).toFloat()
        // Elevation is zeroed only when the config disables it; otherwise the card keeps its
        // default elevation.
        if (!config.hasElevation) elevation = 0f
        setupUi(context)
    }

    /**
     * The getter builds a new merged flow on each read, so taps on either the comment icon or the
     * count label emit one Unit apiece.
     */
    override val commentsClicks: Flow<Unit>
        get() = merge(
            bindingAdapter.thumbnail.clicks(),
            bindingAdapter.footerView.clicks()
        )

    override val savedArticleClicks: Flow<Unit>
        get() = bindingAdapter.animatedButton.clicks()

    /**
     * Clickability is checked when the property is read, not per click. A collector that reads it
     * before bind has set clickability through setupSubtypeClicks gets the state from that moment,
     * and possibly an empty flow.
     */
    override val tagClicks: Flow<Unit>
        get() {
        return if (bindingAdapter.subtitleView.isClickable) {
            bindingAdapter.subtitleView.clicks()
        } else flowOf()
    }

    override fun clear() {
        // Disposes the Compose headline; the next renderHeadline call sets fresh content.
        bindingAdapter.composeView.disposeComposition()
    }

    /**
     * Order matters: sizes and margins come before applySubtypeLayout, which ends by cloning the
     * constraint layout in applyConstraints, and the guideline percent is applied last.
     */
    private fun setupUi(context: Context) {
        setupTeaserSize(context)
        setupTeaserType(context)
        setupBottomIcons(context)
        initBrandIcon()
        scheduleTouchDelegate()
        setupTooltips(context)
        applySubtypeLayout()
        updateGuidelinePercent()
    }

    private fun setupTeaserSize(context: Context) {
        val resources = context.resources
        bindingAdapter.primaryImage.layoutParams.height = config.teaserImageHeight(resources)
        placeholderDrawable = ColorDrawable(
            ContextCompat.getColor(context, ColorRes.SurfaceLayer_Fill)
        )
        // Only the horizontal layout gets the outlined, clipped image frame.
        if (!isVertical) {
            applyImageOutline()
        }

        // End margin of the horizontal cover image, traced: with the subtype guideline it is
        // viewMargin; without it, 0 if the subtype is shown and viewMargin if not.
        if (isHorizontal && !config.isCompact) {
            (bindingAdapter.primaryImage.layoutParams as ConstraintLayout.LayoutParams).apply {
                setMargins(
                    0,
                    0,
                    if (config.useSubtypeGuideline) resources.getDimensionPixelSize(Dimens.viewMargin) else
                        if (config.showSubtype) 0 else resources.getDimensionPixelSize(Dimens.viewMargin),
                    0
                )
            }
        }
    }

    private fun setupTeaserType(context: Context) {
        bindingAdapter.divider.setBackgroundColor(ContextCompat.getColor(context, ColorRes.BackgroundLayer_MutedForeground))
        bindingAdapter.constraintLayout.setBackgroundColor(ContextCompat.getColor(context, ColorRes.BackgroundLayer_Fill))
    }

    private fun setupBottomIcons(context: Context) {
        // With no bottom actions, the footer views are gone and the content gets a large bottom
        // margin in place of them.
        if (config.hasBottomActions) showBottomViews() else {
            hideBottomViews()
            applyContentMargin()
        }
        // Initial tint for the footer icons; applyHighlightColor replaces it on every bind with
        // the article style's color.
        val color = ContextCompat.getColor(context, ColorRes.BackgroundLayer_HighlightedForeground)
        bindingAdapter.footerView.setTextColor(color)
        bindingAdapter.thumbnail.setColorFilter(color)
        bindingAdapter.animatedButton.apply {
            setColorChecked(color)
            setColorUnchecked(color)
            updateState(false, false, true)
        }
    }

    /**
     * The icon is tinted with the brand foreground color at creation; bindSubtype later retints it
     * to the badge color.
     */
    private fun initBrandIcon() {
        val icon = ClockIcon.createIcon(
            context, ColorRes.BrandLayer_Foreground
        )
        animatedIcon = icon
        highlightAnimator = ClockIcon.createAnimator(
            icon
        )
    }

    /**
     * Widens the touch area of the saved-article button once this view has been laid out.
     */
    private fun scheduleTouchDelegate() {
        post { setupTouchDelegate(this) }
    }

    /**
     * The comments tooltip goes on both the count label and the icon, because both emit
     * commentsClicks.
     */
    private fun setupTooltips(context: Context) {
        TooltipCompat.setTooltipText(
            bindingAdapter.animatedButton,
            context.getString(TeaserStrings.teaser_saved_articles_tooltip)
        )
        TooltipCompat.setTooltipText(
            bindingAdapter.footerView,
            context.getString(TeaserStrings.teaser_comments_tooltip)
        )
        TooltipCompat.setTooltipText(
            bindingAdapter.thumbnail,
            context.getString(TeaserStrings.teaser_comments_tooltip)
        )
    }

    /**
     * The steps run in a fixed order. applyHighlightColor comes last so its colors win over those
     * set by the setup steps and by updateComments.
     */
    override fun bind(teaserArticleModel: TeaserArticleModel) {
        renderHeadline(teaserArticleModel)
        updateLeadText(teaserArticleModel.article.description)
        loadTeaserImage(
            teaserArticleModel.header.imageUrl,
            teaserArticleModel.header.subtype
        )
        bindSubtype(
            teaserArticleModel.header.subtype,
            teaserArticleModel.article.style.styledHighlightColors()
        )
        bindTimestamp(teaserArticleModel.footer.date)
        updateComments(
            teaserArticleModel.footer.commentsState.isAppCommentingEnabled,
            teaserArticleModel.footer.commentsState.areArticleCommentsEnabled,
            teaserArticleModel.footer.commentsState.commentsCount
        )
        updateSavedArticle(
            teaserArticleModel.footer.hasComments,
            teaserArticleModel.footer.isSaved
        )
        applyReadState(
            teaserArticleModel.isRead
        )
        updateFooterVisibility(
            teaserArticleModel.footer.hasComments,
            teaserArticleModel.footer.hasComments,
            teaserArticleModel.footer.date
        )
        applyHighlightColor(teaserArticleModel)
    }

    /**
     * @param subtype The badge shown in the subtype label.
     * @param highlightColors The highlight colors of the article style, applied to tag and live badges.
     */
    private fun bindSubtype(subtype: Badge, highlightColors: HighlightColors?) {
        // Clickability is set before the early return, so an empty badge still clears any
        // clickability left from a previous bind.
        setupSubtypeClicks(subtype)

        // A PremiumBadge is shown even with empty text, since it can show its icon alone; other
        // empty badges become invisible but keep their space.
        if (subtype.text.isEmpty() && subtype !is Badge.PremiumBadge) {
            bindingAdapter.subtitleView.setInvisible()
            highlightAnimator?.end()
            return
        }
        // Highlight colors apply only to TagBadge and LiveBadge, and only when the article style
        // provides them; every other badge type keeps its own colors.
        val isBadged = highlightColors != null && when (subtype) {
            is Badge.OpinionBadge,
            is Badge.PremiumBadge,
            is Badge.BreakingBadge,
            is Badge.ExclusiveBadge,
            is Badge.DefaultBadge -> false
            is Badge.TagBadge,
            is Badge.LiveBadge -> true
        }
        val teaserStyle = if (isBadged) highlightColors else null
        // Traced: a TagBadge with highlight colors and a backgroundColor gets onHighlight text on
        // a highlight background. Without a backgroundColor it gets highlight text on a
        // transparent background. An unbadged subtype uses its own textColor.
        val colorState = if (teaserStyle != null) {
            ContextCompat.getColor(
                context,
                if (subtype.backgroundColor != null) {
                    teaserStyle.onHighlight
                } else {
                    teaserStyle.highlight
                }
            )
        } else {
            ContextCompat.getColor(context, subtype.textColor)
        }
        // Only when the badge itself defines a background is one drawn, preferring the style's
        // highlight color over the badge's own.
        val backgroundRes = if (subtype.backgroundColor != null) {
            teaserStyle?.highlight ?: subtype.backgroundColor
        } else {
            android.R.color.transparent
        }

        bindingAdapter.subtitleView.apply {
            setVisible()
            text = subtype.text
            contentDescription = subtype.contentDescription
            setTextColor(colorState)
            setBackgroundResource(backgroundRes)
        }
        // Stops any animation from a previous bind before deciding on the icon, so a reused view
        // that switches away from LiveBadge does not keep animating.
        highlightAnimator?.end()
        when (subtype) {
            is Badge.TagBadge -> bindingAdapter.subtitleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(context, subtype.icon!!)?.apply {
                    setTint(colorState)
                },
                null
            )
            is Badge.LiveBadge -> {
                // The shared clock icon sits at the start side and animates while the LiveBadge is
                // bound.
                animatedIcon?.setTint(colorState)
                bindingAdapter.subtitleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    animatedIcon, null, null, null
                )
                highlightAnimator?.start()
            }
            else -> {
                // Any other badge shows its optional icon at the start, untinted; null clears a
                // drawable left by a previous bind.
                val icon = subtype.icon?.let { ContextCompat.getDrawable(context, it) }
                bindingAdapter.subtitleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    icon,
                    null,
                    null,
                    null
                )
            }
        }
    }

    /**
     * Views are reused across binds, so each branch resets the drawable, background and scale type
     * rather than relying on the previous state.
     */
    private fun loadTeaserImage(imageUrl: String?, subtype: Badge) {
        val context = context
        if (!imageUrl.isNullOrEmpty()) {
            bindingAdapter.primaryImage.setImageDrawable(placeholderDrawable)
            // The background is cleared while a remote image loads, so the placeholder and loaded
            // bitmap show without the fill color behind them.
            bindingAdapter.primaryImage.background = null
            bindingAdapter.primaryImage.scaleType = ImageView.ScaleType.CENTER_CROP
            // Center-crop runs before rounding so the corners are cut from the final cropped
            // bitmap; the radius comes from imageCornerRadius and is often 0.
            Glide.with(context)
                .load(imageUrl)
                .apply(
                    RequestOptions.bitmapTransform(
                        MultiTransformation(
                            CenterCrop(),
                            RoundedCornersTransformation(
                                imageCornerRadius(subtype),
                                0,
                                RoundedCornersTransformation.CornerType.ALL
                            )
                        )
                    )
                )
                .placeholder(placeholderDrawable)
                .into(bindingAdapter.primaryImage)
            return
        }
        // With a null or empty URL, the config's empty drawable is fitted centrally over the
        // surface fill color.
        bindingAdapter.primaryImage.setImageDrawable(config.emptyImageDrawable)
        bindingAdapter.primaryImage.setBackgroundColor(ContextCompat.getColor(context, ColorRes.SurfaceLayer_Fill))
        bindingAdapter.primaryImage.scaleType = ImageView.ScaleType.FIT_CENTER
    }

    /**
     * Only a horizontal teaser with a TagBadge and the subtype guideline gets rounded image
     * corners; every other case returns 0 for square corners.
     */
    private fun imageCornerRadius(subtype: Badge): Int {
        if (isHorizontal && subtype is Badge.TagBadge && config.useSubtypeGuideline) {
            return resources.getDimensionPixelSize(Dimens.imageCornerRadius)
        }
        return 0
    }

    private fun updateLeadText(leadText: String?) {
        // Disabled lead text is gone and takes no space, while an empty lead text when enabled is
        // invisible and keeps its space.
        if (!config.showLeadText) {
            bindingAdapter.titleView.setGone()
            return
        }
        if (!leadText.isNullOrEmpty()) {
            bindingAdapter.titleView.setVisible()
            bindingAdapter.titleView.text = leadText
            // Ellipsizing to fit applies only to the horizontal layout without the subtype
            // guideline.
            if (isHorizontal && !config.useSubtypeGuideline) {
                bindingAdapter.titleView.ellipsizeToFit()
            }
            return
        }
        bindingAdapter.titleView.setInvisible()
    }

    /**
     * Read articles mute the lead-text color; the headline's read styling is handled separately in
     * renderHeadline.
     */
    private fun applyReadState(isRead: Boolean) {
        val color = if (isRead) {
            ContextCompat.getColor(context, ColorRes.ContentLayer_MutedForeground)
        } else {
            ContextCompat.getColor(context, ColorRes.ContentLayer_Foreground)
        }
        bindingAdapter.titleView.setTextColor(color)
    }

    /**
     * Shows the saved-article button with its saved state when saved articles are enabled,
     * otherwise hides the button.
     */
    private fun updateSavedArticle(isEnabled: Boolean, isSaved: Boolean) {
        // Without bottom actions the button stays gone, as set by hideBottomViews during setup.
        if (!config.hasBottomActions) return

        if (isEnabled) {
            bindingAdapter.animatedButton.setVisible()
            bindingAdapter.animatedButton.setChecked(isSaved, false)
        } else {
            bindingAdapter.animatedButton.setGone()
        }
    }

    /**
     * Hides the footer when neither saved articles nor comments are enabled and there is
     * no timestamp to show.
     */
    private fun updateFooterVisibility(
        savedArticlesEnabled: Boolean,
        commentsEnabled: Boolean,
        timeStamp: String
    ) {
        if (!savedArticlesEnabled && !commentsEnabled && timeStamp.isEmpty())
            bindingAdapter.divider.setGone()
    }

    /**
     * Display or hide the comments section. If it is enabled, it also shows how many comments
     * have been posted or 'Off' if it is disabled.
     */
    override fun updateComments(
        isAppCommentingEnabled: Boolean,
        areArticleCommentsEnabled: Boolean,
        commentCount: Int
    ) {
        // Returns early without bottom actions, since those views were already made gone during
        // setup.
        if (!config.hasBottomActions) return
        // Invisible, not gone, so the footer keeps its layout space when app commenting is off.
        if (!isAppCommentingEnabled) {
            bindingAdapter.footerView.setInvisible()
            bindingAdapter.thumbnail.setInvisible()
            return
        }
        bindingAdapter.footerView.setVisible()
        bindingAdapter.thumbnail.setVisible()
        when {
            // Traced: comments disabled on the article shows the off string and disables taps. A
            // count of 5 shows "5" with taps enabled. A count of 0 hides the label but keeps it
            // and the icon clickable.
            !areArticleCommentsEnabled -> {
                bindingAdapter.footerView.text = context.getString(TeaserStrings.off)
                setCommentState(false)
            }
            commentCount > 0 -> {
                bindingAdapter.footerView.text = commentCount.toString()
                setCommentState(true)
            }
            else -> {
                bindingAdapter.footerView.setInvisible()
                bindingAdapter.footerView.text = ""
                setCommentState(true)
            }
        }
    }

    /**
     * Both the label and the icon are toggled together, matching the merged commentsClicks flow.
     */
    private fun setCommentState(isEnabled: Boolean) {
        bindingAdapter.footerView.apply {
            isClickable = isEnabled
            setEnabled(isEnabled)
        }
        bindingAdapter.thumbnail.apply {
            isClickable = isEnabled
            setEnabled(isEnabled)
        }
    }

    private fun showBottomViews() {
        bottomViews.forEach(View::setVisible)
    }

    private fun hideBottomViews() {
        bottomViews.forEach(View::setGone)
    }

    /**
     * Runs posted after layout, so the card's margin rect has real dimensions. The delegate
     * installed on the card is built from the animated button and that rect.
     */
    private fun setupTouchDelegate(hotspotRemotor: FlavorTeaserArticleView) {
        hotspotRemotor.touchDelegate = ViewUtils.createTouchDelegate(
            hotspotRemotor.bindingAdapter.animatedButton,
            hotspotRemotor.getMarginRect()
        )
    }

    /**
     * Keeps the left, top and right margins and sets only the bottom margin to the large view
     * margin; it assumes the constraint layout sits directly in a FrameLayout.
     */
    private fun applyContentMargin() {
        val margin = resources.getDimensionPixelSize(Dimens.viewMarginLarge)
        val params = bindingAdapter.constraintLayout.layoutParams as FrameLayout.LayoutParams
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, margin)
    }

    private fun renderHeadline(model: TeaserArticleModel) {
        // The config's marker type, not a flag, selects the highlight variant of the headline
        // style.
        val isHighlightConfig = config is HighlightConfigMarker

        bindingAdapter.composeView.setContent {
            JalteVioTheme {
                // Test tags are exposed as resource IDs only for a positive contextID. The
                // headline tag embeds that ID; for example, contextID 7 gives "TeaserHeadline#7".
                val modifier = if (model.contextID > 0) Modifier.semantics {
                    testTagsAsResourceId = true
                } else Modifier
                val articleHeadline = model.article
                Box(modifier = modifier) {
                    val articleHeadlineViewModel = ArticleHeadlineModel(
                        headline = articleHeadline.title,
                        highlight = articleHeadline.highlight,
                        highlightStyle = articleHeadline.highlightStyle
                    )
                    // The headline style follows the same placeholder-to-layout mapping as the
                    // inflated binding, with the read state and article style passed in.
                    val style = when (config.placeholder) {
                        PlaceholderSources.ArticlePlaceholder -> {
                            ArticleHeadlineStyle.horizontalTeaser(
                                model.isRead,
                                articleHeadline.style,
                                isHighlightConfig
                            )
                        }
                        PlaceholderSources.EmptyPlaceholder -> {
                            ArticleHeadlineStyle.verticalTeaser(
                                model.isRead,
                                articleHeadline.style,
                                isHighlightConfig
                            )
                        }
                    }

                    ArticleHeadline(
                        modifier = Modifier.testTag("TeaserHeadline#${model.contextID}"),
                        model = articleHeadlineViewModel,
                        style = style
                    )
                }
            }
        }
    }

    /**
     * Built fresh on each access from the adapter's current views, so setup and the bottom-view
     * helpers always act on the same five views.
     */
    private val bottomViews: List<View>
        get() = listOf(
            bindingAdapter.animatedButton,
            bindingAdapter.footerView,
            bindingAdapter.thumbnail,
            bindingAdapter.timeView,
            bindingAdapter.divider
        )

    private fun applySubtypeLayout() {
        // The subtype flag drives the font, capitalization and width rules together, so they stay
        // consistent with each other.
        setSubtypeFont(config.showSubtype)
        bindingAdapter.subtitleView.setAllCaps(config.showSubtype)

        when {
            config.showSubtype -> {
                // A width of 0 inside a ConstraintLayout means match constraints, so the shown
                // subtype stretches between its constraints.
                bindingAdapter.subtitleView.layoutParams.width = 0
                if (isHorizontal) {
                    (bindingAdapter.subtitleView.layoutParams as ConstraintLayout.LayoutParams).apply {
                        // The end margin is added only for the horizontal layout using the subtype
                        // guideline.
                        if (config.useSubtypeGuideline) {
                            setMargins(
                                0,
                                0,
                                resources.getDimensionPixelSize(Dimens.viewMargin),
                                0
                            )
                        }
                    }
                }
            }
            else -> {
                (bindingAdapter.subtitleView.layoutParams as ConstraintLayout.LayoutParams).apply {
                    // Without the subtype, the label wraps its content but is still held inside
                    // its constraints; the vertical layout also gets a top padding of viewMargin.
                    constrainedWidth = true
                }
                if (isVertical) {
                    bindingAdapter.subtitleView.setPadding(
                        bindingAdapter.subtitleView.paddingLeft,
                        resources.getDimensionPixelSize(Dimens.viewMargin),
                        bindingAdapter.subtitleView.paddingRight,
                        bindingAdapter.subtitleView.paddingBottom
                    )
                }
            }
        }
        // Runs after the margin and width changes above, because it clones the constraint layout's
        // current state.
        applyConstraints()
    }

    private fun setupSubtypeClicks(subtype: Badge) {
        // Only a TagBadge whose tag has an ID is clickable; tagClicks reads this flag.
        bindingAdapter.subtitleView.isClickable = subtype is Badge.TagBadge && subtype.tag.hasId()
    }

    /**
     * Overrides the colors from setupBottomIcons with the article style's highlight color. The
     * button's state is refreshed with its current checked value so that value survives the
     * recolor.
     */
    private fun applyHighlightColor(model: TeaserArticleModel) {
        val color = ContextCompat.getColor(context, model.article.style.styledHighlightColorOrDefault())
        bindingAdapter.thumbnail.setColorFilter(color)
        bindingAdapter.footerView.setTextColor(color)
        bindingAdapter.animatedButton.apply {
            setColorChecked(color)
            setColorUnchecked(color)
            updateState(bindingAdapter.animatedButton.isChecked, false, true)
        }
    }

    /** Falls back to the default accent color when the style has no highlight colors. */
    private fun ArticleStyle.styledHighlightColorOrDefault(): Int =
        styledHighlightColors()?.highlight ?: HighlightColors.fallback().accent

    /**
     * Extra bold when the subtype is shown, plain bold otherwise.
     */
    private fun setSubtypeFont(hasSubtype: Boolean) {
        val text = if (hasSubtype) {
            StyleRes.Text_TypographyFootnoteExtraBold
        } else {
            StyleRes.Text_TypographyFootnoteBold
        }
        TextViewCompat.setTextAppearance(
            bindingAdapter.subtitleView, text
        )
    }

    private fun applyImageOutline() {
        bindingAdapter.primaryImage.run {
            // Clipping to the outline makes the image follow the shape of the outline background.
            clipToOutline = true
            setBackgroundResource(TeaserDrawables.teaser_image_outline)
        }
    }

    private fun bindTimestamp(timestamp: String) {
        // The timestamp is skipped without bottom actions, since the time view is gone then.
        if (!config.hasBottomActions) return
        bindingAdapter.timeView.text = timestamp
    }

    private fun applyConstraints() {
        // Only the horizontal layout without the subtype guideline is rearranged here; every other
        // configuration keeps the constraints from the inflated layout.
        if (isHorizontal) {
            if (!config.useSubtypeGuideline) {
                // The subtype label gets a fixed height from the vertical teaser tag dimension
                // before its constraints change.
                bindingAdapter.subtitleView.layoutParams.height =
                    context.resources.getDimensionPixelSize(TeaserDimens.vert_teaser_tag_text_height)
                // Clones the live constraints, reattaches the cover image, the subtype label and
                // the headline, clears one side of the label, then applies the result back. The
                // headline is placed a large margin from the label.
                ConstraintSet().apply {
                    clone(bindingAdapter.constraintLayout)
                    connect(
                        TeaserIds.ivTeaserCover,
                        4,
                        0,
                        4,
                        0
                    )
                    connect(TeaserIds.lblTeaserSubtype, 3, 0, 3, 0)
                    connect(TeaserIds.lblTeaserSubtype, 6, TeaserIds.guideline, 7, 0)
                    connect(TeaserIds.lblTeaserSubtype, 7, 0, 7, 0)
                    clear(TeaserIds.lblTeaserSubtype, 4)
                    connect(TeaserIds.lblTeaserHeadline, 3, TeaserIds.lblTeaserSubtype, 4, context.resources
                        .getDimensionPixelSize(Dimens.viewMarginLarge))
                    applyTo(bindingAdapter.constraintLayout)
                }
            }
        }
    }

    /**
     * Reads the guideline position, stored as a float resource, and applies it to the guideline.
     */
    private fun updateGuidelinePercent() {
        val value = TypedValue()
        // Traced: subtype hidden with the guideline on reads the default percentage; any other
        // combination reads the subtype percentage.
        when {
            !config.showSubtype && config.useSubtypeGuideline ->
                context.resources.getValue(TeaserDimens.horiz_teaser_default_guideline_percentage, value, true)
            else ->
                context.resources.getValue(TeaserDimens.horiz_teaser_subtype_guideline_percentage, value, true)
        }
        // The guideline exists only in some layouts, so the update is skipped when the adapter has
        // none.
        bindingAdapter.guideline?.setGuidelinePercent(
            value.float
        )
    }
}
