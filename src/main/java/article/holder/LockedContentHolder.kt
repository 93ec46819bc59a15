/*
 * Fills a paywall card shown in place of locked article content, choosing texts, colours and
 * visibility from the locked-content type and a long-tail flag. bind reads both once and passes
 * them through eight setup steps, each owning its own views; the continue button is styled by one
 * step and wired by the next. Two steps fetch a purchase token in lifecycleScope, so the offer and
 * entitlement texts can change after bind returns. Many steps single out a long-tail app showing
 * the PAYWALL type, which swaps in long-tail strings, alert colours, a support line and a footer.
 */
package article.holder

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope
import app.content.DisplayController
import app.content.UserSession
import app.features.Audience
import app.features.Capability
import app.features.Entitlement
import app.subscription.AppConfig
import app.subscription4.SubscriptionManager
import app.ui.binding.PaywallLockedContentTypeBinding
import app.view.extensions.disableClickTemporarily
import app.view.extensions.getFlavoredDrawable
import app.view.extensions.setGone
import app.view.extensions.setVisible
import article.R
import auth3.AuthManager
import com.jaltevio.article.fragment.adapter.content.LockedContent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import kotlinx.coroutines.launch

class LockedContentHolder(
    private val binding: PaywallLockedContentTypeBinding,
    private val theme: Audience,
    private val paywallRepository: DisplayController,
    private val subscriptionRepository: SubscriptionManager,
    private val loginRepository: AuthManager,
    private val configRepository: UserSession,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val flavorConfig: AppConfig,
    private val onSubscribeClick: () -> Unit,
    private val onSignInClick: () -> Unit,
) : ContentViewHolder(binding.root) {
    override fun bind(articleUi: ArticleUi, content: Content) {
        // The cast throws ClassCastException for any content that is not LockedContent, so this
        // holder must only be bound to that type.
        val type = (content as LockedContent).type
        // The long-tail flag comes from flavorConfig.isNewsletterEnabled and is read on every
        // bind, so a changed value shows up on the next bind.
        val isLongTailApp = flavorConfig.isNewsletterEnabled

        setupOffer(type, isLongTailApp)
        setupLogo(type, isLongTailApp)
        setupIntro(type, isLongTailApp)
        setupButton(type, isLongTailApp)
        setupPrimaryButton()
        setupDescription(type, isLongTailApp)
        setupAlreadySubscribed(type, isLongTailApp)
        setupFooter(type, isLongTailApp)
    }

    private fun setupOffer(
        type: LockedContent.LockedContentType,
        isLongTailApp: Boolean,
    ) {
        // PREMIUM_ARTICLE is checked first, so a premium article gets the premium offer string
        // even in a long-tail app.
        val offerResId =
            when {
                type == LockedContent.LockedContentType.PREMIUM_ARTICLE -> R.string.premium_article_price_offer
                isLongTailApp -> R.string.paywall_locked_offer_long_tail_app
                else -> R.string.paywall_locked_price_offer
            }

        // Only the non-premium long-tail string is used without a format argument; the other two
        // are formatted with the fetched purchase token below.
        if (isLongTailApp && type != LockedContent.LockedContentType.PREMIUM_ARTICLE) {
            binding.offerText.text = itemView.context.getString(offerResId)
            binding.offerText.setVisible()
        } else {
            // If fetchPurchaseToken returns null the block is skipped, and offerText keeps
            // whatever text and visibility it already had.
            lifecycleScope.launch {
                subscriptionRepository
                    .fetchPurchaseToken()
                    ?.let {
                        binding.offerText.text = itemView.context.getString(offerResId, it)
                        binding.offerText.isAllCaps = true
                        binding.offerText.setVisible()
                    }
            }
        }
    }

    private fun setupLogo(
        type: LockedContent.LockedContentType,
        isLongTailApp: Boolean,
    ) {
        // The logo is hidden only for non-premium long-tail cases; every other case sets the
        // flavored subscription icon for this holder's audience theme.
        when {
            isLongTailApp && type != LockedContent.LockedContentType.PREMIUM_ARTICLE -> binding.logoImage.setGone()
            else ->
                binding.logoImage.setImageDrawable(
                    itemView.context.getFlavoredDrawable(
                        app.resources.R.drawable.ic_paywall_subscription,
                        theme,
                    ),
                )
        }
    }

    private fun setupIntro(
        type: LockedContent.LockedContentType,
        isLongtailApp: Boolean,
    ) {
        // Premium is checked before long-tail. Long-tail intros show only the paywall subtitle,
        // while the rest report the visible count, unit and title from paywallRepository.
        val text =
            when {
                type == LockedContent.LockedContentType.PREMIUM_ARTICLE ->
                    itemView.context.getString(R.string.premium_article_locked_intro_info)
                isLongtailApp ->
                    itemView.context.getString(
                        R.string.paywall_locked_reached_intro_long_tail_app,
                        paywallRepository.subtitle,
                    )
                else -> {
                    val visibleCount = paywallRepository.visibleCount
                    val title = paywallRepository.title
                    val unit = paywallRepository.unit

                    // Example: unit 1 uses the single-unit string with visibleCount and title;
                    // unit 3 uses the plural string with visibleCount, 3 and title. Any unit other
                    // than 1, including 0, takes the plural form.
                    if (unit == 1)
                        itemView.context.getString(
                            R.string.paywall_locked_reached_intro_info_single_unit,
                            visibleCount,
                            title,
                        )
                    else
                        itemView.context.getString(
                            R.string.paywall_locked_reached_intro_info_plural_unit,
                            visibleCount,
                            unit,
                            title,
                        )
                }
            }

        binding.resetInfoText.text = text
    }

    private fun setupButton(
        type: LockedContent.LockedContentType,
        isLongTailApp: Boolean,
    ) {
        // Only a long-tail PAYWALL gets the alert colour pair. A premium article in a long-tail
        // app keeps the decorative pair, and its button text still follows the premium rule below.
        val backgroundResId =
            if (isLongTailApp && type == LockedContent.LockedContentType.PAYWALL) {
                app.resources.R.color.AlertLayer_HighlightedForeground
            } else {
                app.resources.R.color.DecorativeFiveLayer_Foreground
            }

        binding.continueButton.backgroundTintList = ContextCompat.getColorStateList(itemView.context, backgroundResId)

        val textResId =
            if (isLongTailApp && type == LockedContent.LockedContentType.PAYWALL) {
                app.resources.R.color.AlertLayer_Fill
            } else {
                app.resources.R.color.DecorativeFiveLayer_Fill
            }

        binding.continueButton.setTextColor(ContextCompat.getColorStateList(itemView.context, textResId))

        val text =
            when {
                type == LockedContent.LockedContentType.PREMIUM_ARTICLE -> R.string.premium_article_button_text
                isLongTailApp -> R.string.paywall_locked_button_text_long_tail_app
                else -> R.string.paywall_locked_button_text
            }
        binding.continueButton.text = itemView.context.getString(text)
    }

    private fun setupPrimaryButton() {
        // The listener is replaced on each bind. After the subscribe callback runs,
        // disableClickTemporarily(500L) is applied to the whole item view, not only to the button.
        binding.continueButton.setOnClickListener {
            onSubscribeClick.invoke()
            this.itemView.disableClickTemporarily(500L)
        }
    }

    private fun setupDescription(
        type: LockedContent.LockedContentType,
        isLongTailApp: Boolean,
    ) {
        val descriptionResId =
            if (isLongTailApp && type == LockedContent.LockedContentType.PAYWALL) {
                R.string.paywall_locked_description_long_tail_app
            } else {
                R.string.paywall_locked_description
            }
        binding.descriptionText.text = itemView.context.getString(descriptionResId)

        // For a long-tail PAYWALL the entitlements line is a price line formatted with the fetched
        // token; if the token is null the line is left as it was.
        if (isLongTailApp && type == LockedContent.LockedContentType.PAYWALL) {
            lifecycleScope.launch {
                subscriptionRepository
                    .fetchPurchaseToken()
                    ?.let {
                        binding.entitlementsText.text =
                            itemView.context.getString(
                                R.string.paywall_locked_description_price_offer_long_tail_app,
                                it,
                            )
                        binding.entitlementsText.setVisible()
                    }
            }
        } else {
            // Otherwise the line lists the purchases in their given order, mapped to titles and
            // joined with " • ". Example: PUZZLES then AD_FREE, with ads on and dark mode off,
            // gives the puzzles title, " • ", then the ad-free alt title. Entitlements without a
            // mapping are dropped, and an empty result still leaves an empty, visible line.
            val purchases = configRepository.purchases
            binding.entitlementsText.text =
                purchases
                    .mapNotNull {
                        when (it) {
                            Entitlement.NEWS_BRIEFING -> app.resources.R.string.entitlement_title_news_digest
                            Entitlement.EXCLUSIVE_OFFERS -> app.resources.R.string.entitlement_title_exclusive_offers
                            Entitlement.EDITORIAL -> app.resources.R.string.entitlement_title_men_edit
                            Entitlement.PUZZLES -> app.resources.R.string.entitlement_title_puzzles
                            Entitlement.TEXT_TO_SPEECH -> app.resources.R.string.entitlement_title_text_to_speech
                            Entitlement.AD_FREE ->
                                when {
                                    // Ads plus dark mode is tested before ads alone, so that pair
                                    // yields the ad-lite title; with ads off, AD_FREE maps to the
                                    // plain ad-free title.
                                    flavorConfig.isAdsEnabled && flavorConfig.isDarkModeEnabled ->
                                        app.resources.R.string.entitlement_title_ad_lite_alt
                                    flavorConfig.isAdsEnabled ->
                                        app.resources.R.string.entitlement_title_ad_free_alt
                                    else ->
                                        app.resources.R.string.entitlement_title_ad_free
                                }
                            Entitlement.UNLIMITED_ARTICLES -> app.resources.R.string.entitlement_title_unlimited_access
                            else -> null
                        }
                    }.map { itemView.context.getString(it) }
                    .joinToString(separator = " • ")

            binding.entitlementsText.setVisible()
        }

        // The support line names flavorConfig.appNickname and appears only for a long-tail
        // PAYWALL; it is hidden in every other case.
        if (isLongTailApp && type == LockedContent.LockedContentType.PAYWALL) {
            binding.supportText.text =
                itemView.context.getString(
                    R.string.paywall_locked_support_long_tail_app,
                    flavorConfig.appNickname,
                )
            binding.supportText.setVisible()
        } else {
            binding.supportText.setGone()
        }
    }

    private fun setupAlreadySubscribed(
        type: LockedContent.LockedContentType,
        isLongTailApp: Boolean,
    ) {
        // The sign-in prompt is hidden for logged-in users and for a long-tail PAYWALL. Otherwise
        // its text depends on whether the SHARE_SUBSCRIPTION_WEB capability is granted.
        if (loginRepository.isLoggedIn || (isLongTailApp && type == LockedContent.LockedContentType.PAYWALL)) {
            binding.alreadySubscribedLayout.setGone()
        } else {
            val alreadySubscribedRes =
                if (configRepository.hasEntitlement(Capability.SHARE_SUBSCRIPTION_WEB)) {
                    R.string.paywall_locked_already_subscribed_text_with_web
                } else {
                    R.string.paywall_locked_already_subscribed_text
                }

            binding.alreadyText.text = itemView.context.getString(alreadySubscribedRes)
            binding.alreadySubscribedLayout.setVisible()
        }

        // The sign-in listener is set even when the layout is hidden, and it uses the same 500 ms
        // item-view click suspension as the subscribe button.
        binding.signInText.setOnClickListener {
            onSignInClick.invoke()
            this.itemView.disableClickTemporarily(500L)
        }
    }

    private fun setupFooter(
        type: LockedContent.LockedContentType,
        isLongTailApp: Boolean,
    ) {
        // The footer uses the same long-tail PAYWALL condition as the button colours, description
        // and support line.
        if (isLongTailApp && type == LockedContent.LockedContentType.PAYWALL) {
            binding.footerText.setVisible()
        } else {
            binding.footerText.setGone()
        }
    }
}
