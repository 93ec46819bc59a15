/*
 * Runs the same constructor steps and overrides as LeadMediaContainer, but on the
 * InjectableLeadMediaFrame base. The steps are: inflate the layout into itself, find the premium
 * badge, then call setupLayout. Ad-feature colours are colour resource ids, and affiliate styling
 * is a no-op.
 */
package com.jaltevio.article.fragment.leadmedia

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.article.links.ArticleLinkMovementMethod
import app.view.extensions.setGone
import app.view.extensions.setVisible
import com.jaltevio.article.R
import javax.inject.Inject

/**
 * The lead media header of an article whose lead is a video (the adapter's video lead row); it is
 * laid out and styled as [LeadMediaContainer], injected through the view component's LeadMediaInjector.
 */
class LeadMediaHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : InjectableLeadMediaFrame(context, attrs, defStyleAttr) {

    /**
     * Set by LeadMediaInjector.inject; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    override lateinit var linkMovementMethod: ArticleLinkMovementMethod

    init {
        View.inflate(context, layout, this)
        // Valid only after the inflate above, since requireViewById throws if the badge id is not
        // found.
        premiumSubTypeImageView = requireViewById(R.id.ivArticleLeadMediaPremium)
        setupLayout()
    }

    override fun getAdFeatureTextColor(): Int = R.color.ContentLayer_Foreground

    override fun getAdFeatureSpanColor(): Int = R.color.ContentLayer_HighlightedForeground

    override fun styleAffiliate() {}

    /**
     * Stops the live animator, swaps the subtype label for the badge, and sets the timestamp's top
     * margin to viewMargin in pixels.
     */
    override fun showPremiumBadge() {
        liveSubtypeCircleAnimator.end()
        subTypeTextView.setGone()
        premiumSubTypeImageView.setVisible()
        setTimestampViewTopMargin(resources.getDimensionPixelSize(R.dimen.viewMargin))
    }
}
