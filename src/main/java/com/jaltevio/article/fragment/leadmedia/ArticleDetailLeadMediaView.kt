/*
 * Renders an article's lead media block as an abstract ConstraintLayout: main image or logo
 * fallback, a subtype label with a pulsing live dot, a Compose headline, author, timestamp, tag
 * button, affiliate notice and advertising-feature row. A LeadMediaBinder drives it: bindArticle
 * hands the article to presenter.bind, which calls back into the LeadMediaView setters and hiders
 * here, and onBindComplete then runs as a subclass hook. setupLayout must run after the layout is
 * inflated, and initialize must run before binding or attaching, because presenter and
 * clicksSubject are lateinit. Clicks are turned into ArticleEvent values on the shared EventRelay.
 * Window attach and detach start and stop both the presenter and the live-dot animation.
 */
package com.jaltevio.article.fragment.leadmedia

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.TooltipCompat
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.jaltevio.article.R
import com.jaltevio.domain.model.AdvertisingFeature
import com.jaltevio.domain.model.ArticleStyle
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.content.Content
import com.jaltevio.sharednews.utils.text.URLSpanBoldAndNoUnderline
import app.ui.components.PulseAnimations
import app.ui.corners.CornerType
import relay.EventRelay
import app.view.extensions.formatDuration
import app.view.extensions.setGone
import app.view.extensions.setVisible
import app.subscription.AppConfig
import app.designsystem.components.articleHeadline as ArticleHeadline
import app.designsystem.components.ArticleHeadlineModel
import app.designsystem.components.ArticleHeadlineStyle
import app.article.links.ArticleLinkMovementMethod
import app.content.UserSession
import text.toUpperCaseApi20
import theme.AppTheme
import jp.wasabeef.glide.transformations.RoundedCornersTransformation as CornerTransform
import viewmodel.ArticleEvent
import javax.inject.Inject

abstract class ArticleDetailLeadMediaView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : ConstraintLayout(context, attrs, defStyleAttr),
    LeadMediaView,
    View.OnClickListener {
    /**
     * Built lazily from leadImageCornerRadius on first use and then cached, so it only gets
     * rounded corners if setupLayout has already set the radius; a radius of 0 at first access
     * stays 0.
     */
    private val imageNotAvailableBackgroundDrawable: Drawable by lazy { createImageNotAvailableBackground(context) }
    private var cornerTransform: CornerTransform? = null
    private var flatCornerTransform: CornerTransform? = null
    private var leadImageCornerRadius: Int = 0
    private var imagePlaceholderDrawable: Drawable? = null
    private var flatCornersPlaceholderDrawable: Drawable? = null

    private var mainImageView: ImageView? = null
    private var iconImageView: ImageView? = null
    protected lateinit var subTypeTextView: TextView
    /**
     * Not assigned in this class, so a subclass must set it before clearSubType runs, or the
     * lateinit access throws.
     */
    protected lateinit var premiumSubTypeImageView: ImageView
    private lateinit var flLeadMediaTag: FrameLayout
    protected lateinit var presenter: LeadMediaBinder
    private lateinit var clicksSubject: EventRelay<ArticleEvent>
    private lateinit var liveSubtypeCircleDrawable: Drawable
    /**
     * Shared by showLiveLabel, the subtype clearers and the attach and detach callbacks, so the
     * dot's pulse follows both the label state and window attachment.
     */
    protected lateinit var liveSubtypeCircleAnimator: ObjectAnimator

    private lateinit var headingView: ComposeView
    private lateinit var authorTextView: TextView
    private lateinit var leadTextTextView: TextView
    private lateinit var timestampTextView: TextView
    private lateinit var megaphoneTextView: TextView
    protected var authorImageView: ImageView? = null
    protected var authorJobTitleTextView: TextView? = null
    private lateinit var vArticleLeadAffiliate: View
    protected lateinit var lblArticleLeadAffiliate: TextView
    private lateinit var lblArticleLeadVideoDuration: TextView
    private lateinit var clAdFeature: ConstraintLayout
    private lateinit var lblAdFeatureDescription: TextView
    private lateinit var adFeatureIndicator: View
    private lateinit var ivAdFeatureLogo: ImageView

    open val layout: Int = R.layout.article_detail_lead_media

    @Inject lateinit var flavorConfig: AppConfig
    @Inject lateinit var configRepository: UserSession

    open var colors: LeadMediaViewColors = LeadMediaViewColors()

    /**
     * Holds a color resource id rather than a resolved color; setColors2 replaces it with the
     * affiliate brand color id.
     */
    override var highlightColor: Int = R.color.ContentLayer_HighlightedForeground

    /**
     * Installed on the affiliate label in showFullWidthLayout so the span from
     * createAffiliateWarning reacts to taps.
     */
    abstract val linkMovementMethod: ArticleLinkMovementMethod

    abstract fun getAdFeatureTextColor(): Int

    abstract fun getAdFeatureSpanColor(): Int

    abstract fun styleAffiliate()

    /**
     * One-time setup after inflation; each view lookup and transform below depends on it having
     * run first.
     */
    fun setupLayout() {
        layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        // Views are looked up first because the click listeners and live-dot setup that follow
        // dereference the lateinit fields it fills.
        findViews()
        setClickListeners()
        initLiveSubtypeCircle()

        // The radius is read before anything touches imageNotAvailableBackgroundDrawable, whose
        // lazy initializer captures it.
        leadImageCornerRadius = resources.getDimensionPixelSize(R.dimen.lead_image_rounded_corners)
        // Glide-transformations arguments are radius, margin and corner set, so the main image is
        // rounded on all corners with no inset.
        cornerTransform = CornerTransform(leadImageCornerRadius, 0, CornerTransform.CornerType.ALL)
        flatCornerTransform = CornerTransform(0, 0, CornerTransform.CornerType.ALL)

        imagePlaceholderDrawable =
            ResourcesCompat.getDrawable(resources, R.drawable.placeholder_surface_fill_article_detail, context.theme)
        flatCornersPlaceholderDrawable =
            ResourcesCompat.getDrawable(resources, R.drawable.placeholder_surface_fill_article_detail_flat_corners, context.theme)
    }

    open fun onBindComplete() {}

    /**
     * Must be called before bindArticle, attachment or any click, since those read presenter and
     * clicksSubject without an initialization check.
     */
    fun initialize(presenter: LeadMediaBinder, clicks: EventRelay<ArticleEvent>) {
        this.presenter = presenter
        clicksSubject = clicks
    }

    private val mainImageWidth: Int
        get() = 0

    /**
     * ivArticleLeadMediaImage and ivArticleLeadMediaIcon may be absent from a layout and stay
     * null; every other id is required and requireViewById throws if it is missing.
     */
    private fun findViews() {
        mainImageView = findViewById(R.id.ivArticleLeadMediaImage)
        iconImageView = findViewById(R.id.ivArticleLeadMediaIcon)
        subTypeTextView = requireViewById(R.id.lblArticleLeadMediaSubType)
        flLeadMediaTag = requireViewById(R.id.flArticleLeadMediaTag)
        headingView = requireViewById(R.id.lblArticleLeadMediaHeadingText)
        leadTextTextView = requireViewById(R.id.lblArticleLeadMediaLeadText)
        authorTextView = requireViewById(R.id.lblArticleLeadMediaAuthorName)
        timestampTextView = requireViewById(R.id.lblArticleLeadMediaTimestamp)
        megaphoneTextView = requireViewById(R.id.lblArticleLeadMediaMegaphone)
        vArticleLeadAffiliate = requireViewById(R.id.viewArticleLeadMediaAffiliate)
        lblArticleLeadAffiliate = requireViewById(R.id.lblArticleLeadMediaAffiliate)
        lblArticleLeadVideoDuration = requireViewById(R.id.lblArticleLeadMediaDuration)
        clAdFeature = requireViewById(R.id.clArticleLeadMediaAdFeature)
        lblAdFeatureDescription = requireViewById(R.id.lblAdFeatureDescription)
        adFeatureIndicator = requireViewById(R.id.viewIndicator)
        ivAdFeatureLogo = requireViewById(R.id.ivAdFeatureLogo)
    }

    private fun createImageNotAvailableBackground(context: Context): GradientDrawable =
        GradientDrawable().apply {
            cornerRadii = CornerType.cornerRadii(CornerType.AllCorners, leadImageCornerRadius.toFloat())
            setColor(ContextCompat.getColor(context, R.color.SurfaceLayer_Fill))
        }

    private fun setClickListeners() {
        mainImageView?.setOnClickListener(this)
        iconImageView?.setOnClickListener(this)
        timestampTextView.setOnClickListener(this)

        // Lets link spans inside the author text handle taps; the author line itself gets no click
        // listener.
        authorTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Creates one live-dot drawable and one pulse animator that animates it, and reuses both for
     * every live label.
     */
    private fun initLiveSubtypeCircle() {
        liveSubtypeCircleDrawable = PulseAnimations.createLiveDot(
            context,
            R.color.BrandLayer_Foreground,
        )
        // Sized to its intrinsic dimensions so the drawable can be drawn even before a TextView
        // assigns it bounds.
        liveSubtypeCircleDrawable.bounds = Rect(
            0,
            0,
            liveSubtypeCircleDrawable.intrinsicWidth,
            liveSubtypeCircleDrawable.intrinsicHeight,
        )

        liveSubtypeCircleAnimator = PulseAnimations.createPulseAnimator(liveSubtypeCircleDrawable)
    }

    /**
     * Ends the pulse before removing the dot so no animation keeps running on a drawable that is
     * no longer shown, then drops the timestamp margin to 0 because no subtype sits above it.
     */
    override fun clearSubType() {
        liveSubtypeCircleAnimator.end()

        subTypeTextView.compoundDrawablePadding = 0
        subTypeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        subTypeTextView.setGone()
        premiumSubTypeImageView.setGone()
        setTimestampViewTopMargin(0)
    }

    override fun onAuthorClick(author: Author) {
        clicksSubject.onNext(ArticleEvent.AuthorClicked(author))
    }

    /**
     * presenter.bind fills this view through its LeadMediaView callbacks; onBindComplete runs only
     * afterwards, so overrides see the fully bound state.
     */
    open fun bindArticle(
        article: ArticleUi,
        presentation: Content,
    ) {
        presenter.bind(article, presentation)

        onBindComplete()
    }

    override fun canShowPremium() = flavorConfig.isOfflineEnabled

    override fun clearCommercial() {
        clAdFeature.setGone()
    }

    override fun clearLeadText() {
        leadTextTextView.setGone()
    }

    /**
     * Must run before setHeading and the tag, live-label and ad-feature setters, which read colors
     * when they are called.
     */
    override fun setColors2(colors: LeadMediaViewColors) {
        this.colors = colors
        highlightColor = colors.affiliateBrandColor
    }

    override fun setVideoDuration(durationInSeconds: Int) {
        // Only fills in and shows the duration label; nothing in this class hides it again.
        lblArticleLeadVideoDuration.text = durationInSeconds.formatDuration()
        lblArticleLeadVideoDuration.setVisible()
    }

    override fun setHeading(
        headingText: String,
        highlightedHeadingText: String?,
        articleStyle: ArticleStyle,
    ) {
        // The headline is composed from colors at call time, so setColors2 must already have run.
        // It is marked as a traversal group so accessibility reads the headline as one unit.
        headingView.setContent {
            AppTheme {
                ArticleHeadline(
                    model = ArticleHeadlineModel(
                        headline = headingText,
                        highlight = highlightedHeadingText,
                        highlightStyle = colors.highlightStyle,
                    ),
                    style = ArticleHeadlineStyle.sectionDefaults(articleStyle).copy(
                        textColor = colors.headingTextColor(),
                    ),
                    modifier = Modifier
                        .semantics {
                            isTraversalGroup = true
                        }
                        .testTag("ArticleHeadline"),
                )
            }
        }
    }

    override fun hideAuthorImage() {
        authorImageView?.setGone()
    }

    override fun hideAuthor() {
        authorTextView.setGone()
        authorJobTitleTextView?.setGone()
        authorImageView?.setGone()
    }

    override fun hideTimestamp() {
        timestampTextView.setGone()
    }

    /**
     * megaphoneColor is passed straight to setBackgroundColor, so it must be a resolved ARGB
     * color, not a resource id.
     */
    override fun setMegaphone(megaphone: String, megaphoneColor: Int) {
        megaphoneTextView.setVisible()
        megaphoneTextView.setBackgroundColor(megaphoneColor)
        megaphoneTextView.text = megaphone
    }

    /**
     * presenter.onStart runs on every attach; the pulse restarts only when the live dot is still
     * the subtype's start drawable, checked by identity.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.onStart()
        // The isInitialized guard covers an attach that happens before setupLayout has looked up
        // the views.
        if (::subTypeTextView.isInitialized &&
            subTypeTextView.compoundDrawablesRelative[0] === liveSubtypeCircleDrawable
        ) {
            liveSubtypeCircleAnimator.start()
        }
    }

    /**
     * The image, the icon and the duration label all map to MediaClicked; the tag button maps to
     * TagClicked through the id that setTag gives it.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivArticleLeadMediaImage,
            R.id.ivArticleLeadMediaIcon,
            R.id.lblArticleLeadMediaDuration,
            -> clicksSubject.onNext(ArticleEvent.MediaClicked)
            R.id.btnArticleDetailTag -> {
                clicksSubject.onNext(ArticleEvent.TagClicked)
            }
        }
    }

    /**
     * The presenter is stopped and the pulse ended before super, so nothing keeps animating while
     * the view is off-screen; the animator check covers a detach before setupLayout.
     */
    override fun onDetachedFromWindow() {
        presenter.onStop()
        if (::liveSubtypeCircleAnimator.isInitialized) {
            liveSubtypeCircleAnimator.end()
        }
        super.onDetachedFromWindow()
    }

    /**
     * Display a "no image" placeholder
     */
    override fun setFallbackImage(imageUrl: String?) {
        // Clears any loaded image and applies the rounded surface-fill background, then shows the
        // app logo centered in place of the photo.
        mainImageView?.setImageDrawable(null)
        mainImageView?.background = imageNotAvailableBackgroundDrawable
        mainImageView?.scaleType = ImageView.ScaleType.FIT_CENTER
        // Width comes from mainImageWidth, which evaluates to 0, and height from the large logo
        // placeholder dimension.
        setMainImageSize(mainImageWidth, resources.getDimensionPixelSize(R.dimen.placeholder_logo_large_height))
        // The same logo drawable is both the Glide source and its placeholder, so the logo shows
        // right away without waiting for the load.
        val logoDrawable = ContextCompat.getDrawable(context, flavorConfig.appLogoRes)
        Glide.with(context)
            .load(logoDrawable)
            .placeholder(logoDrawable)
            .into(mainImageView!!)
    }

    /**
     * Reassigning layoutParams, not just mutating them, is what makes the view pick up the new
     * size.
     */
    private fun setMainImageSize(widthSize: Int, heightSize: Int) {
        val layoutParams = mainImageView?.layoutParams
        layoutParams?.width = widthSize
        layoutParams?.height = heightSize
        mainImageView?.layoutParams = layoutParams
    }

    override fun setAuthorJobTitle(authorJobTitle: String) {
        authorJobTitleTextView?.text = authorJobTitle
        authorJobTitleTextView?.setVisible()
    }

    override fun setAuthorText(text: CharSequence?) {
        authorTextView.text = text
    }

    override fun setTimestamp(timestamp: CharSequence?) {
        timestampTextView.text = timestamp
    }

    /**
     * The cast requires the timestamp's parent to be a ConstraintLayout; reassigning the params
     * requests a new layout with only a top margin set.
     */
    protected fun setTimestampViewTopMargin(margin: Int) {
        val timestampLayoutParams: ConstraintLayout.LayoutParams =
            timestampTextView.layoutParams as ConstraintLayout.LayoutParams
        timestampLayoutParams.setMargins(0, margin, 0, 0)
        timestampTextView.layoutParams = timestampLayoutParams
    }

    /**
     * Any live-dot state is removed first, so switching from a live label to plain text stops the
     * pulse; the timestamp then moves down by viewMargin.
     */
    override fun setSubTypeText(subtype: CharSequence?) {
        liveSubtypeCircleAnimator.end()

        subTypeTextView.compoundDrawablePadding = 0
        subTypeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        subTypeTextView.setVisible()
        subTypeTextView.text = subtype
        setTimestampViewTopMargin(resources.getDimensionPixelSize(R.dimen.viewMargin))
    }

    override fun setLeadText(leadText: CharSequence) {
        leadTextTextView.text = leadText
    }

    /**
     * The button is created and added to the tag frame on the first call and found by id on later
     * calls, so only one tag button exists.
     */
    override fun setTag(tagText: CharSequence, isClickableTag: Boolean) {
        val topicBtn = flLeadMediaTag.findViewById<MaterialButton>(R.id.btnArticleDetailTag) ?: createTagButton()
        val textColor = colors.tagColors.resolveTextColor(context)
        val backgroundColor = colors.tagColors.resolveBackgroundColor(context)
        topicBtn.apply {
            id = R.id.btnArticleDetailTag
            // The text is upper-cased here and isAllCaps is turned off, so the button does not
            // transform the already upper-cased text a second time.
            text = tagText.toString().toUpperCaseApi20()
            isAllCaps = false
            isClickable = isClickableTag
            setTextColor(textColor)
            // A listener and tooltip are attached only for clickable tags; a non-clickable call
            // neither adds nor removes them.
            if (isClickableTag) {
                setOnClickListener(this@ArticleDetailLeadMediaView)
                TooltipCompat.setTooltipText(this, resources.getString(R.string.article_lead_media_tag_tooltip))
            }
            // The tag icon is tinted with the tag's text color so icon and label match.
            val drawable = ContextCompat.getDrawable(context, R.drawable.ic_article_tag)?.apply {
                setTint(textColor)
            }
            compoundDrawablePadding =
                resources.getDimensionPixelSize(R.dimen.viewMarginSmall)
            setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
            setBackgroundColor(backgroundColor)
        }
    }

    override fun showArticleBadge() {
        mainImageView?.isClickable = true
        iconImageView?.visibility = View.GONE
    }

    /**
     * Undoes what setFallbackImage set: the background is cleared and scaling goes back to
     * CENTER_CROP. The transform and the image view are unwrapped with !!, so setupLayout must
     * have run and the layout must contain the main image.
     */
    override fun setImage(imageUrl: String?) {
        mainImageView?.background = null
        mainImageView?.scaleType = ImageView.ScaleType.CENTER_CROP
        val transform = cornerTransform
        val placeholder = imagePlaceholderDrawable
        Glide.with(context)
            .load(imageUrl)
            .transform(transform!!)
            .placeholder(placeholder)
            .into(mainImageView!!)
    }

    /**
     * The text appearance is applied before the link color because a text appearance can also set
     * the link color; styleAffiliate runs last so a subclass can override any of these settings.
     */
    override fun showFullWidthLayout() {
        // affiliateBrandColor is a color resource id, resolved once here and used for both the
        // link text and the divider view.
        val resolvedColor = ContextCompat.getColor(context, colors.affiliateBrandColor)
        lblArticleLeadAffiliate.setVisible()
        lblArticleLeadAffiliate.movementMethod = linkMovementMethod
        TextViewCompat.setTextAppearance(lblArticleLeadAffiliate, R.style.Text_TypographyFootnoteRegular)
        lblArticleLeadAffiliate.setLinkTextColor(resolvedColor)
        lblArticleLeadAffiliate.text = createAffiliateWarning()
        vArticleLeadAffiliate.setVisible()
        vArticleLeadAffiliate.setBackgroundColor(resolvedColor)
        styleAffiliate()
    }

    override fun showInlineLayout() {
        lblArticleLeadAffiliate.visibility = View.GONE
        vArticleLeadAffiliate.visibility = View.GONE
    }

    override fun showPhotoGalleryBadge() {
        mainImageView?.isClickable = true
        iconImageView?.apply {
            setImageResource(R.drawable.ic_fab_gallery)
            setVisible()
            TooltipCompat.setTooltipText(this, resources.getString(R.string.article_content_cover_gallery_tooltip))
        }
    }

    /**
     * The live dot goes in the start slot, which onAttachedToWindow checks to decide whether to
     * restart the pulse after a reattach.
     */
    override fun showLiveLabel() {
        subTypeTextView.compoundDrawablePadding =
            resources.getDimensionPixelSize(R.dimen.viewMarginSmall)
        subTypeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            liveSubtypeCircleDrawable,
            null,
            null,
            null,
        )

        // The pulse starts right away; clearSubType, setSubTypeText and detaching end it.
        liveSubtypeCircleAnimator.start()
        subTypeTextView.setVisible()
        subTypeTextView.text = getContext().getString(R.string.live)

        // Text and background tint both come from brandColor, so the live label follows the
        // current color scheme.
        subTypeTextView.setTextColor(colors.brandColor.resolveTextColor(context))
        subTypeTextView.background = ContextCompat.getDrawable(context, R.drawable.shape_subtype_standard)
            ?.apply {
                setTint(colors.brandColor.resolveBackgroundColor(context))
            }

        setTimestampViewTopMargin(resources.getDimensionPixelSize(R.dimen.viewMargin))
    }

    override fun showVideoBadge() {
        mainImageView?.isClickable = true
    }

    /**
     * The style attribute gives the new button its tag styling, and it is added to the tag frame
     * immediately so later findViewById calls return it.
     */
    private fun createTagButton(): MaterialButton {
        return MaterialButton(context, null, R.attr.standardTagButtonStyle).apply {
            this@ArticleDetailLeadMediaView.flLeadMediaTag.addView(this)
        }
    }

    /**
     * The resource text must contain the exact phrase "Tap here": indexOf gives its start, and the
     * end is start plus 8. If the phrase is absent, the start is -1 and setSpan rejects the range.
     */
    private fun createAffiliateWarning(): Spannable {
        val string = resources.getString(R.string.article_lead_media_affiliate_warning)
        val affiliateStart = string.indexOf("Tap here")
        val affiliateEnd = affiliateStart + "Tap here".length
        val spannable = Spannable.Factory.getInstance().newSpannable(string)
        // The span carries the user's country and is bold with no underline; it only reacts to
        // taps because the affiliate label uses linkMovementMethod.
        spannable.setSpan(
            URLSpanBoldAndNoUnderline(configRepository.country),
            affiliateStart,
            affiliateEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        return spannable
    }

    /**
     * A null feature or a null or empty company name gives the default description; otherwise the
     * company name is formatted in and colored.
     */
    override fun setAdvertisingFeature(advertisingFeature: AdvertisingFeature?) {
        val adFeatureDescriptionText = when {
            advertisingFeature?.companyName.isNullOrEmpty() -> {
                val resource = resources.getString(R.string.article_lead_media_ad_feature_default_description)
                SpannableString.valueOf(resource)
            }
            else -> {
                // The company name is known to be non-empty here, so this let always produces a
                // value.
                advertisingFeature?.companyName?.let { companyName ->
                    val resource = context.getString(R.string.article_lead_media_ad_feature_company_description, companyName)
                    SpannableString.valueOf(resource).apply {
                        // The colored range assumes the name ends the formatted text: for
                        // "Sponsored by Acme" (17 chars) and "Acme" (4), the span covers 13 to 17.
                        setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(context, getAdFeatureSpanColor()),
                            ),
                            length - companyName.length, // Get the start index of "companyName"
                            length, // Get the end index of "companyName"
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                        )
                    }
                }
            }
        }

        lblAdFeatureDescription.setTextColor(ContextCompat.getColor(context, getAdFeatureTextColor()))
        lblAdFeatureDescription.text = adFeatureDescriptionText

        // The indicator shape is tinted with the brand background color each time a feature is
        // set.
        adFeatureIndicator.background = ContextCompat.getDrawable(context, R.drawable.shape_indicator_background)?.apply {
            setTint(colors.brandColor.resolveBackgroundColor(context))
        }

        // The logo is loaded and shown only for a non-empty URL; for a null or empty URL the logo
        // view is left as it was.
        advertisingFeature?.companyImageUrl?.let { companyImageUrl ->
            if (companyImageUrl.isNotEmpty()) {
                Glide.with(context)
                    .load(companyImageUrl)
                    .into(ivAdFeatureLogo)

                ivAdFeatureLogo.setVisible()
            }
        }

        // The row is shown last, after its text, indicator and logo are filled in; clearCommercial
        // hides it again.
        clAdFeature.setVisible()
    }
}
