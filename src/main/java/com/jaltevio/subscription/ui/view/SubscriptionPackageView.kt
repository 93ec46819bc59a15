/*
 * Renders a subscription plan card with a title, description, offer badge and purchase button,
 * filled first from XML attributes when the view is inflated and later from a SubsProduct assigned
 * to purchaseProduct. Each assignment runs updatePlanLabels, which refreshes the offer badge
 * through updateOfferText and then, by billing period unit, applies card styling through
 * styleBinding and formats the title and button text. The Boolean in the assigned pair only
 * chooses between the premium and the muted styling. Click handling and the enabled state are
 * passed on to the purchase button.
 */
package com.jaltevio.subscription.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.billing2.PeriodUnit
import app.billing2.SubsProduct
import app.resources.ColorRes
import app.resources.Drawables
import app.subscription.databinding.SubscriptionPackageBinding
import app.subscription.ids.StringIds
import app.subscription.ids.StyleableIds
import androidx.core.content.ContextCompat.getColor
import androidx.core.content.ContextCompat.getColorStateList
import app.view.extensions.setVisible
import app.view.extensions.setVisibleIf
import offers.OfferTextProvider
import strings.toOfferLabel

class SubscriptionPackageView : ConstraintLayout {

    /**
     * Inflated and attached to this layout in a property initializer, which runs before the
     * constructor body, so the binding's views already exist when the attributes are read.
     */
    private val binding: SubscriptionPackageBinding =
        SubscriptionPackageBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        context.theme.obtainStyledAttributes(
            attrs,
            StyleableIds.SubscriptionPackageView,
            0,
            0
        ).apply {
            // Each missing string attribute becomes an empty text, and showOffer defaults to
            // false, so the offer badge stays hidden unless the layout asks for it.
            try {
                binding.tvPackageType.text =
                    getString(StyleableIds.SubscriptionPackageView_titleText) ?: ""
                binding.tvPackageDesc.text =
                    getString(StyleableIds.SubscriptionPackageView_descriptionText) ?: ""
                binding.btnSubscription.text =
                    getString(StyleableIds.SubscriptionPackageView_buttonText) ?: ""
                val showOffer =
                    getBoolean(StyleableIds.SubscriptionPackageView_showOffer, false)
                binding.tvOffer.setVisibleIf { showOffer }
                binding.tvOffer.text =
                    getString(StyleableIds.SubscriptionPackageView_offerText) ?: ""
            } finally {
                // Sits in finally so the TypedArray is released even if setting a field throws.
                recycle()
            }
        }
    }

    /**
     * A null callback still installs a listener, and that listener does nothing, so passing null
     * makes taps on the button a no-op.
     */
    fun setOnPurchaseClick(click: (() -> Unit)?) {
        binding.btnSubscription.setOnClickListener {
            click?.invoke()
        }
    }

    /**
     * The first value is the product to show and the second is the highlight flag passed to
     * styleBinding, so a null pair means not highlighted.
     */
    var purchaseProduct: Pair<SubsProduct, Boolean>? = null
        set(value) {
            field = value
            // With a null pair, updatePlanLabels returns at once, so the previous texts and
            // styling stay on screen.
            updatePlanLabels(value?.second ?: false)
            invalidate()
        }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Keeps the purchase button in step with the card, since the base call alone does not
        // change the enabled state of child views.
        binding.btnSubscription.isEnabled = enabled
    }

    private fun styleBinding(binding: SubscriptionPackageBinding, isPremium: Boolean) {
        if (isPremium) {
            binding.background.background = ContextCompat.getDrawable(
                context, Drawables.shape_premium_rectangle_with_border
            )
            binding.tvPackageType
                .setTextColor(getColor(context, ColorRes.PremiumLayer_HighlightedForeground))
            binding.tvPackageDesc
                .setTextColor(getColor(context, ColorRes.PremiumLayer_HighlightedForeground))
            binding.btnSubscription
                .backgroundTintList =
                getColorStateList(context, ColorRes.PrimaryLayer_Fill)
            binding.btnSubscription
                .setTextColor(getColor(context, ColorRes.PrimaryLayer_Foreground))
        } else {
            binding.background.background = ContextCompat.getDrawable(
                context, Drawables.shape_rounded_decorative_five_muted_foreground
            )
            binding.tvPackageType
                .setTextColor(
                    getColor(context, ColorRes.DecorativeFiveLayer_HighlightedForeground)
                )
            binding.tvPackageDesc
                .setTextColor(
                    getColor(context, ColorRes.DecorativeFiveLayer_HighlightedForeground)
                )
            binding.btnSubscription
                .backgroundTintList =
                getColorStateList(context, ColorRes.DecorativeFiveLayer_Fill)
            binding.btnSubscription
                .setTextColor(getColor(context, ColorRes.DecorativeFiveLayer_Foreground))
        }
    }

    // Shows the offer text; returns it only when the product has a free trial period.
    private fun updateOfferText(subsProduct: SubsProduct): String? {
        // A null result leaves the badge's visibility and text exactly as they were, so a badge
        // shown earlier (or enabled by the showOffer attribute) stays visible.
        val offerText = OfferTextProvider().format(context, subsProduct)
        offerText?.let {
            binding.tvOffer.setVisible()
            binding.tvOffer.text = it
            if (subsProduct.priceInfo?.freeTrialPeriod != null)
                return it
        }
        return null
    }

    private fun updatePlanLabels(highlighted: Boolean) {
        // The product is read back from the property after the setter has stored it, which is why
        // the setter assigns field before calling this method.
        val product = purchaseProduct?.first ?: return
        val offer = updateOfferText(product)
        binding.tvPackageDesc.text = product.description
        val priceInfo = product.priceInfo
        val unit = priceInfo?.period?.unit
        val priceText = priceInfo?.price?.formatted
        // A null or any other unit only updates the description and the offer badge, skipping
        // styling and the title and button texts.
        when (unit) {
            PeriodUnit.Year -> {
                styleBinding(binding, highlighted)
                binding.tvPackageType.text =
                    context.getString(StringIds.subscription_yearly_text)
                // For example, a yearly product with a free trial fills both placeholders of the
                // offer string, first the offer label and then the price; without a trial only the
                // price is inserted into the plain annual string.
                if (!offer.isNullOrEmpty()) {
                    val buttonText =
                        context.getString(StringIds.subscription_annual_with_offer)
                    val offerText: String = offer.toOfferLabel()
                    binding.btnSubscription.text =
                        String.format(buttonText, offerText, priceText)
                } else {
                    val buttonText =
                        context.getString(StringIds.subscription_annual)
                    binding.btnSubscription.text =
                        String.format(buttonText, priceText)
                }
            }

            // Monthly plans ignore any trial offer for the button text, even though
            // updateOfferText may still have shown the badge.
            PeriodUnit.Month -> {
                styleBinding(binding, highlighted)
                binding.tvPackageType.text =
                    context.getString(StringIds.subscription_monthly_text)
                val buttonText =
                    context.getString(StringIds.subscription_monthly)
                binding.btnSubscription.text =
                    String.format(buttonText, priceText)
            }

            else -> {}
        }
    }
}
