/*
 * Shows the premium tab as one grid list built from the view model's state and turns taps into
 * intents for that view model. While the view is at least started, three collectors run. The first
 * rebuilds the header texts and all rows on each state, the second maps adapter actions to
 * intents, and the third routes navigation events to the nav controller or the host's flow
 * handler. The first state also tells the view model which cards open as premium topics. A
 * successful purchase is acknowledged back.
 */
package com.jaltevio.premium.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import app.features.DeviceLayout
import app.features.Entitlement
import app.listitem.ListItem
import app.navigation.AppLayouts
import app.navigation.DrawableRes
import app.navigation.StringRes
import app.navigation2.AppFlow
import app.navigation2.FlowHandler
import app.premium.binding.PremiumBinding
import app.premium.binding.PremiumHeaderBinding
import app.premium.ui.PremiumAdapter
import app.subscription.AppConfig
import com.jaltevio.domain.util.SubscriptionTrigger
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.premium.ui.PremiumNavigation as ItemAction

/**
 * The premium tab: a header with the tab's title, the premium content cards (locked for
 * non-subscribers, who go to the paywall with the card's trigger), the exclusive features, and the
 * subscription offer (or the subscribed card) with the ad-free footer.
 */
class PremiumFragment : HiltPremiumFragment(AppLayouts.fragment_premium_tab) {

    @Inject lateinit var deviceLayout: DeviceLayout
    /**
     * Its ads flag sets the adapter's alternate style once and, in buildItems, picks the alternate
     * strings on every state, so both follow the same flag.
     */
    @Inject lateinit var appConfig: AppConfig

    /**
     * Scoped to the fragment rather than its view, so the state outlives view re-creation.
     */
    private val viewModel: PremiumViewModel by viewModels()

    /**
     * A fragment field, not view state: the topics are sent once per fragment instance, even when
     * the view is re-created and the collector starts again.
     */
    private var premiumTopicsUpdated = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = PremiumBinding.bind(view)
        // attachToParent is true, so the header is already in its container; the binding is kept
        // only to set the two texts.
        val header = PremiumHeaderBinding.inflate(layoutInflater, binding.premiumHeaderContainer, true)
        // The alternate style follows the flavor's ads flag, the ad-lite footer its ad-lite flag.
        val adapter = PremiumAdapter(isAlt = appConfig.isAdsEnabled, isAdLite = appConfig.isDarkModeEnabled)
        // Two spans: content cards sit two to a row, every other row takes the full width.
        binding.rvPremium.layoutManager = GridLayoutManager(requireContext(), 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int = adapter.getSpanSize(position)
            }
        }
        binding.rvPremium.isNestedScrollingEnabled = false
        binding.rvPremium.adapter = adapter

        viewLifecycleOwner.lifecycleScope.launch {
            // The collectors are cancelled when the view drops below STARTED and launched again on
            // return, so the rows are rebuilt from whatever the state then holds.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.uiState.collect { state ->
                        header.lblPremiumHeaderTitle.text = state.data.premiumTabTitle
                        header.lblPremiumHeaderText.text = state.data.premiumTabSubtitle
                        val items = buildItems(state)
                        adapter.setItems(items)
                        // Runs only on the first emission, and its cards come from that emission's
                        // rows, so cards that appear only in later states are never sent.
                        if (!premiumTopicsUpdated) {
                            premiumTopicsUpdated = true
                            // (url, topic key) pairs, as the topic request manager reads them: the cards that open
                            // as premium topics (the digest and puzzles open their own screens).
                            viewModel.dispatch(PremiumIntent.UpdatePremiumTopics(
                                items.filterIsInstance<ListItem.ContentItem>()
                                    .filter { it.destination != Entitlement.NEWS_BRIEFING.title && it.destination != Entitlement.PUZZLES.title }
                                    .map { it.targetUrl to "premium_" + it.destination }))
                        }
                        // Checked on every emission; each state that reports success sends the
                        // acknowledgement again, the same intent navigate sends for
                        // PurchaseSuccessful.
                        if (state.purchaseState.isSuccessful) {
                            viewModel.dispatch(PremiumIntent.SubscriptionSuccessHandled)
                        }
                    }
                }
                launch { adapter.actionFlow.collect(::onItemAction) }
                launch { viewModel.events.collect(::navigate) }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, so coming back to the tab from another screen or app counts as
        // another open.
        viewModel.dispatch(PremiumIntent.TrackPremiumTabOpened)
    }

    /**
     * The digest and puzzle cards are recognised by their entitlement title and go to their own
     * screens. Any other tab destination opens as a premium topic, using the card's name and URL.
     */
    private fun onItemAction(action: ItemAction) {
        when (action) {
            is ItemAction.OpenSubscription -> viewModel.dispatch(PremiumIntent.OpenSubscription(action.trigger))
            is ItemAction.OpenTab -> viewModel.dispatch(
                when (action.destination) {
                    Entitlement.NEWS_BRIEFING.title -> PremiumIntent.OpenWelveRix
                    Entitlement.PUZZLES.title -> PremiumIntent.OpenPuzzles
                    else -> PremiumIntent.OpenPremiumTopic(action.destination, action.premiumTopicName, action.topicUrl)
                }
            )
        }
    }

    /**
     * Subscription, app-icon and topic events start flows on the host activity, which must
     * implement FlowHandler or the cast throws. Digest and puzzles navigate within this fragment's
     * nav controller.
     */
    private fun navigate(event: PremiumNavigation) {
        val flowHandler = requireActivity() as FlowHandler
        when (event) {
            is PremiumNavigation.OpenSubscription -> flowHandler.onFlow(AppFlow.SubscriptionFlow(event.trigger))
            PremiumNavigation.OpenWelveRix -> findNavController().navigate(PremiumActions.defaultAction())
            PremiumNavigation.OpenPuzzles -> findNavController().navigate(PremiumActions.actionFor(true))
            PremiumNavigation.OpenAppIcons -> flowHandler.onFlow(AppFlow.AppIconsFlow)
            is PremiumNavigation.OpenPremiumTopic ->
                flowHandler.onFlow(AppFlow.SingleTopicFlow(event.topicKey, event.topicName))
            PremiumNavigation.PurchaseSuccessful -> viewModel.dispatch(PremiumIntent.SubscriptionSuccessHandled)
        }
    }

    /**
     * The rows for the user's premium entitlements: each content card and feature shows only when
     * the premium config holds its entitlement.
     */
    private fun buildItems(state: PremiumState): List<ListItem> {
        val data = state.data
        val alt = appConfig.isAdsEnabled
        // Each card and feature passes both strings. For example, pick(premium_digest_title,
        // premium_digest_title_alt) gives the _alt one when isAdsEnabled is true and the plain one
        // otherwise.
        fun pick(plain: Int, altRes: Int) = if (alt) altRes else plain
        val content = buildList {
            // The digest card's target URL is empty. Its taps go to its own screen by entitlement
            // title, and it is left out of the topics sent to the view model.
            if (data.hasWelveRix) add(ListItem.ContentItem(DrawableRes.ic_digest,
                pick(StringRes.premium_digest_title, StringRes.premium_digest_title_alt),
                pick(StringRes.premium_digest_text, StringRes.premium_digest_text_alt),
                Entitlement.NEWS_BRIEFING.title, "", SubscriptionTrigger.NEWS_DIGEST, state.isSubscribed))
            // Unlike the other cards, this one passes no picked title and adds flavorEditName from
            // the premium data.
            if (data.hasEditTopic) add(ListItem.ContentItem(DrawableRes.ic_editorial, 0,
                pick(StringRes.premium_edit_text, StringRes.premium_edit_text_alt),
                Entitlement.EDITORIAL.title, data.editorialUrl, SubscriptionTrigger.MEN_EDIT, state.isSubscribed,
                flavorEditName = data.premiumEditName))
            if (data.hasExclusiveOffers) add(ListItem.ContentItem(DrawableRes.ic_offers,
                pick(StringRes.premium_offers_title, StringRes.premium_offers_title_alt),
                pick(StringRes.premium_offers_text, StringRes.premium_offers_text_alt),
                Entitlement.EXCLUSIVE_OFFERS.title, data.exclusiveOffersUrl, SubscriptionTrigger.EXCLUSIVE_OFFERS,
                state.isSubscribed))
            if (data.hasPuzzles) add(ListItem.ContentItem(DrawableRes.ic_puzzles,
                pick(StringRes.premium_puzzle_title, StringRes.premium_puzzle_title_alt),
                pick(StringRes.premium_puzzle_text, StringRes.premium_puzzle_text_alt),
                Entitlement.PUZZLES.title, data.puzzlesUrl, SubscriptionTrigger.CROSSWORDS, state.isSubscribed))
        }
        val features = buildList {
            if (data.hasTextToSpeech) add(ListItem.FeatureItem(DrawableRes.ic_tts,
                pick(StringRes.premium_listen_title, StringRes.premium_listen_title_alt),
                pick(StringRes.premium_listen_text, StringRes.premium_listen_text_alt)))
            if (data.hasAdFree) add(ListItem.FeatureItem(DrawableRes.ic_adfree,
                pick(StringRes.premium_adfree_title, StringRes.premium_adfree_title_alt),
                pick(StringRes.premium_adfree_text, StringRes.premium_adfree_text_alt)))
            if (data.hasUnlimitedAccess) add(ListItem.FeatureItem(DrawableRes.ic_unlimited,
                pick(StringRes.premium_unlimited_title, StringRes.premium_unlimited_title_alt),
                pick(StringRes.premium_unlimited_text, StringRes.premium_unlimited_text_alt)))
        }
        // Rows run head, content label and cards, feature label and features, offer, and for
        // non-subscribers the ad-free footer. For example, with no content cards and two features,
        // a non-subscriber gets head, feature label with false, the two features, the offer, then
        // ad-free.
        return buildList {
            add(ListItem.HeadView)
            if (content.isNotEmpty()) {
                add(ListItem.LabelItem(StringRes.premium_label_content, false))
                addAll(content)
            }
            if (features.isNotEmpty()) {
                add(ListItem.LabelItem(StringRes.premium_label_exclusive_feature, content.isNotEmpty()))
                addAll(features)
            }
            add(ListItem.SubscriptionOfferingsItem(state.isSubscribed, state.publicationName))
            if (!state.isSubscribed) add(ListItem.AdFreeItem)
        }
    }
}
