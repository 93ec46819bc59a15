/*
 * Renders the paywall card from the current state of paywallRepository, not from the article. Only
 * the Default allowance state is drawn. Its isFinalCount flag chooses both the colour scheme and
 * the info text. The flavor's isNewsletterEnabled flag selects the "long tail" text variants and
 * skips the price offer. Otherwise the offer is fetched asynchronously in lifecycleScope. The root
 * background is set when the item is attached, based on whether the article is an opinion piece.
 */
package article.holder

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope
import app.res.R.drawable as AppDrawables
import app.res.PluralIds
import app.res.StringIds
import app.resources.ColorRes
import app.subscription.AppConfig
import app.subscription4.SubscriptionManager
import app.ui.binding.PaywallContentTypeBinding
import app.content.DisplayController
import app.view.extensions.disableClickTemporarily
import app.view.extensions.setVisible
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import allowance.Allowance.Default
import kotlinx.coroutines.launch

/**
 * The [RecyclerView.ViewHolder] that represents the paywall list item.
 * @param[binding] view binding of the item layout.
 */
class PaywallContentHolder(
    private val binding: PaywallContentTypeBinding,
    private val paywallRepository: DisplayController,
    private val subscriptionRepository: SubscriptionManager,
    private val onSubscribeClick: () -> Unit,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val isOpinionArticle: Boolean,
    private val flavorConfig: AppConfig
) : ContentViewHolder(binding.root) {

    /**
     * The state is read anew on every bind. For a state that is not Default, bind changes no views
     * and sets no click listener.
     */
    override fun bind(articleUi: ArticleUi, content: Content) {
        val state = paywallRepository.state

        if (state is Default) {
            // A final count switches the card to the Alert colour set, while any other count keeps
            // the contrast colours.
            applyColors(isDefaultState = state.isFinalCount.not())
            bindContent(state)
            bindClick()
        }
    }

    /**
     * The background is applied before the parent's attach handling runs.
     */
    override fun onAttached() {
        applyBackground()
        super.onAttached()
    }

    private fun bindContent(state: Default) {
        val isLongTailApp = flavorConfig.isNewsletterEnabled
        bindState(state, isLongTailApp)
        loadOffer(isLongTailApp)
    }

    private fun bindState(
        state: Default,
        isLongTailApp: Boolean
    ) {
        bindPaywallInfo(state)
        bindDescription(state, isLongTailApp)
        bindButton(isLongTailApp)
    }

    private fun bindButton(isLongTailApp: Boolean) {
        val text = if (isLongTailApp) {
            itemView.resources.getString(StringIds.paywall_button_long_tail_app_text)
        } else {
            itemView.resources.getString(StringIds.paywall_button_text)
        }
        // The long-tail variant sets no icon; the other variant uses the star.
        val icon = if (isLongTailApp) null else AppDrawables.ic_star
        binding.paywall.actionButton.text = text
        icon?.let { binding.paywall.actionButton.setIconResource(it) }
    }

    private fun bindClick() {
        binding.paywall.actionButton.setOnClickListener {
            onSubscribeClick.invoke()
            itemView.disableClickTemporarily(delayMillis = 500)
        }
    }

    private fun bindDescription(
        state: Default,
        isLongTailApp: Boolean
    ) {
        // The appNickname value, held in timeZone, is used only as the format argument of the
        // final long-tail description.
        val timeZone = flavorConfig.appNickname
        val descriptionText = if (isLongTailApp) {
            if (state.isFinalCount) {
                itemView.resources.getString(StringIds.paywall_description_long_tail_app_final, timeZone)
            } else {
                itemView.resources.getString(StringIds.paywall_description_long_tail_app_default)
            }
        } else {
            itemView.resources.getString(StringIds.paywall_description)
        }

        binding.paywall.descriptionText.text = descriptionText
    }

    private fun bindPaywallInfo(state: Default) {
        val paywallInfoBasis = paywallRepository.subtitle

        // A final count uses a single formatted string. Otherwise the plural is chosen and
        // formatted with one less than remainingAllowance. For example, a remainingAllowance of 3
        // selects and shows the quantity 2, together with the subtitle.
        val allowanceText = if (state.isFinalCount) {
            itemView.resources.getString(StringIds.paywall_final_state_info, paywallInfoBasis)
        } else {
            itemView.resources.getQuantityString(
                PluralIds.paywall_default_state_info,
                state.remainingAllowance - 1,
                state.remainingAllowance - 1,
                paywallInfoBasis
            )
        }

        // Bolds the remaining allowance number inside the info text.
        val spannableText = SpannableString(allowanceText)
        // The bold span covers the first occurrence of that same number in the text. For example,
        // if "2" sits at index 10, the span runs from 10 to 11. Exclusive bounds keep text
        // inserted at either edge unbolded.
        if (!state.isFinalCount) {
            val numberToSpan = "${state.remainingAllowance - 1}"
            val startIndex = allowanceText.indexOf(numberToSpan)
            val endIndex = startIndex + numberToSpan.length
            spannableText.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.paywall.infoText.text = spannableText
    }

    private fun loadOffer(isLongTailApp: Boolean) {
        if (isLongTailApp.not()) {
            // The price offer is fetched by a suspending call. A null result leaves the price text
            // as it was. A non-null result is formatted into the offer string and the text is
            // shown with setVisible.
            lifecycleScope.launch {
                val priceOffer = subscriptionRepository.fetchPurchaseToken()
                priceOffer?.let {
                    binding.paywall.priceOfferText.text = itemView.context.getString(StringIds.paywall_price_offer, priceOffer)
                    binding.paywall.priceOfferText.setVisible()
                }
            }
        }
    }

    /**
     * Default state uses ContrastLayer fill and foreground with a DecorativeFive button. The final
     * state uses AlertLayer fill and foreground, with its highlighted and muted foregrounds for
     * the button. The button's icon tint reuses its text colour.
     */
    private fun applyColors(isDefaultState: Boolean) {
        val backgroundColor =
            if (isDefaultState) ColorRes.ContrastLayer_Fill else ColorRes.AlertLayer_Fill
        val textColor =
            if (isDefaultState) ColorRes.ContrastLayer_Foreground else ColorRes.AlertLayer_Foreground
        val cta =
            if (isDefaultState) ColorRes.DecorativeFiveLayer_Fill else ColorRes.AlertLayer_HighlightedForeground
        val ctaText = if (isDefaultState) {
            ColorRes.DecorativeFiveLayer_Foreground
        } else {
            ColorRes.AlertLayer_MutedForeground
        }

        with(itemView.context) {
            binding.paywall.paywallCard.setCardBackgroundColor(getColor(backgroundColor))
            binding.paywall.descriptionText.setTextColor(getColor(textColor))
            binding.paywall.priceOfferText.setTextColor(getColor(textColor))
            binding.paywall.infoText.setTextColor(getColor(textColor))
            binding.paywall.actionButton.backgroundTintList = getColorStateList(cta)
            binding.paywall.actionButton.setTextColor(getColor(ctaText))
            binding.paywall.actionButton.iconTint = getColorStateList(ctaText)
        }
    }

    /**
     * Opinion articles get the OpinionLayer fill behind the card; all others get the ContentLayer
     * fill.
     */
    private fun applyBackground() {
        binding.root.setBackgroundColor(
            ContextCompat.getColor(
                itemView.context,
                if (isOpinionArticle) ColorRes.OpinionLayer_Fill else ColorRes.ContentLayer_Fill
            )
        )
    }
}
