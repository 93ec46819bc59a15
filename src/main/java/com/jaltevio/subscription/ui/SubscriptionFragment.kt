/*
 * Shows a subscription paywall with an auto-advancing carousel of entitlements above a purchase
 * view. In onViewCreated, two coroutines collect while the view is STARTED: entitlement UI state
 * feeds onStateChange, which caches it and rebuilds the carousel, and purchase state feeds
 * onSubscriptionViewStateChanges, which navigates on success, shows errors or restores the
 * content. A main-thread handler runs autoAdvanceTask, and the carousel's page callback schedules
 * it again after every page change. The close button and back press both send a fragment result
 * and navigate up.
 */
package com.jaltevio.subscription.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import androidx.core.graphics.Insets
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.get
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jaltevio.subscription.ui.view.SubscriptionUiState
import app.view.extensions.setGone
import app.view.extensions.setVisible
import app.view.extensions.viewBinding
import app.analytics3.PaywallTracker
import app.subscription.AppConfig
import app.billing2.BillingErrorCode
import app.ui.components.Snackbars
import windowinsets.applyPaddings
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.subscription.ids.LayoutIds
import app.subscription.databinding.FragmentSubscriptionBinding
import app.deeplink.AppLink
import app.navigation2.navigateWithPopUp
import app.entitlement.EntitlementItem
import app.entitlement.EntitlementAdapter
import app.entitlement.AltEntitlementAdapter
import app.subscription3.SubscriptionPresenter
import errormessages.getErrorMessage
import app.resources.BackPressHandler
import fragments.registerFragment

class SubscriptionFragment : SubscriptionFragmentBase(LayoutIds.fragment_subscription) {

  companion object

  private val entitlementViewModel: EntitlementViewModel by viewModels()
  private val presenter: SubscriptionPresenter by viewModels()

  @Inject lateinit var flavorConfig: AppConfig
  @Inject lateinit var analyticsTracker: PaywallTracker

  private val binding by viewBinding(FragmentSubscriptionBinding::bind)
  private val navArgs by navArgs<SubscriptionFragmentArgs>()
  /**
   * Cached by onStateChange so autoAdvanceTask can read the item count; it holds the default
   * UiState until the first emission.
   */
  private var uiState: UiState = UiState()
  private val lifecycleHelper = BackPressHandler()

  init {
    registerFragment(this)
  }

  /**
   * Only used to post autoAdvanceTask; onDestroyView clears it so nothing runs against a destroyed
   * binding.
   */
  private val handler = Handler(Looper.getMainLooper())

  // Advances the carousel to the next page, wrapping around to the first one
  private val autoAdvanceTask = Runnable {
    // Example with 3 items (lastIndex 2): page 1 goes to 2 and page 2 goes back to 0.
    // setCurrentItem fires onPageSelected, which posts this task again, so the rotation keeps
    // running.
    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
      val nextItem = if (binding.vpEntitlements.currentItem < uiState.entitlementItems.lastIndex) {
        binding.vpEntitlements.currentItem + 1
      } else {
        0
      }
      binding.vpEntitlements.setCurrentItem(nextItem)
    }
  }

  /** ViewPager2 keeps its pages in an internal RecyclerView at child index 0 */
  private fun disableNestedScrolling() {
    // The androidx `get` extension throws if the pager has no child; the as? cast gives null for
    // any other child type, and then nothing is changed.
    val recyclerView: RecyclerView? = binding.vpEntitlements[0] as? RecyclerView
    recyclerView?.isNestedScrollingEnabled = false
  }

  private fun findTriggerPosition(items: List<EntitlementItem>, triggerKey: String): Int {
    // indexOfFirst gives -1 when no item matches. Both -1 and a match at index 0 return 0, and a
    // match at index 2 returns 2.
    val triggeredItemPosition = items.indexOfFirst { it.triggerKey == triggerKey }
    return if (triggeredItemPosition > 0) {
      triggeredItemPosition
    } else {
      0
    }
  }

  fun registerBackPressed(
    activity: FragmentActivity?,
    lifecycle: Lifecycle,
    onBackPressed: () -> Unit,
  ) {
    // Back presses for this screen are routed through the shared BackPressHandler.
    lifecycleHelper.bind(activity, lifecycle, onBackPressed)
  }

  private fun applyWindowInsets() {
    // The close icon takes the top and right system bar insets as margins. The subscription view
    // takes the left, right and bottom insets as padding.
    binding.ivClose.applyPaddings(WindowInsetsCompat.Type.systemBars()) {
      applyTopMarginInsets(this, it)
    }
    binding.subscriptionView.applyPaddings(WindowInsetsCompat.Type.systemBars()) {
      applyPaddingInsets(this, it)
    }
  }

  private fun applyTopMarginInsets(
    view: View,
    insets: Insets,
  ) {
    // The cast requires the parent to give the view MarginLayoutParams, otherwise it throws
    // ClassCastException. Assigning layoutParams back is what makes the new margins take effect.
    with(view) {
      (layoutParams as MarginLayoutParams)
        .apply { topMargin = insets.top }
        .apply { rightMargin = insets.right }
        .also { params -> layoutParams = params }
    }
  }

  private fun applyPaddingInsets(
    view: View,
    insets: Insets,
  ) {
    view.apply {
      // Keeps the view's own top padding, because the top inset is already applied as the close
      // icon's margin.
      setPadding(insets.left, paddingTop, insets.right, insets.bottom)
    }
  }

  private fun showError(error: BillingErrorCode) {
    binding.apply {
      val message = getErrorMessage(error, requireContext())
      // A user cancel only shows a snackbar and leaves the screen as it is. Any other error hides
      // the content and shows the error panel in its place.
      if (error == BillingErrorCode.UserCanceled) {
        Snackbars.showWithColors(binding.root, message)
      } else {
        svSubscription.setGone()

        errorBinding.root.setVisible()
        errorBinding.tvSubscriptionError.text = message

        errorBinding.btnErrorClose.setOnClickListener {
          subscriptionView.resetPurchaseState()
          findNavController().navigateUp()
        }
      }
    }
  }

  private fun navigateAfterSubscribe() {
    // Leaves this screen first, then clears the purchase and paywall state. The success
    // destination is opened with a pop-up on top of that.
    findNavController().navigateUp()
    binding.subscriptionView.resetPurchaseState()
    entitlementViewModel.resetMeteredPaywall()
    entitlementViewModel.resetUserPreferences()
    val alternativeFeatureLink: AppLink =
      when {
        flavorConfig.newsletterConfig.hasNewsletters -> AppLink.SubscriptionNewsletter
        flavorConfig.isAdsEnabled -> AppLink.SubscriptionSuccessAlt
        else -> AppLink.SubscriptionSuccess
      }
    findNavController().navigateWithPopUp(alternativeFeatureLink)
  }

  private fun returnPremiumArticleResult() {
    // Set on the activity's fragment manager, so any listener registered for
    // "premium_article_request" receives the teaser position and article ids.
    requireActivity().supportFragmentManager.setFragmentResult(
      "premium_article_request",
      bundleOf(
        "teaser_position" to navArgs.teaserPosition,
        "article_ids" to navArgs.articlesIds,
      ),
    )
    findNavController().navigateUp()
  }

  /**
   * Runs on every emission while STARTED. Each run installs a fresh adapter, registers a page
   * callback and attaches a tab mediator.
   */
  private fun onStateChange(state: UiState) {
    uiState = state
    binding.subscriptionView.setFooterText(
      shouldDisplay = entitlementViewModel.hasAdFreeEntitlement(state.entitlementItems),
      isAdsLite = state.isAdLite,
    )

    with(binding.vpEntitlements) {
      adapter =
        if (flavorConfig.isAdsEnabled)
          AltEntitlementAdapter(
            state.entitlementItems,
          )
        else EntitlementAdapter(
            items = state.entitlementItems,
            theme = flavorConfig.subscription,
          )
      // Only the ads-enabled layout gets a fixed height of 380 dp.
      if (flavorConfig.isAdsEnabled) setCarouselHeight(this, 380)
      clipChildren = false
      clipToPadding = false
      // -1 is ViewPager2's default offscreen page limit. With clipping disabled above,
      // neighbouring pages can still draw outside the pager's bounds.
      offscreenPageLimit = -1

      registerOnPageChangeCallback(
        object : ViewPager2.OnPageChangeCallback() {
          override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Restart the auto-advance timer whenever a page gets selected
            handler.removeCallbacks(autoAdvanceTask)
            // 5000 ms, so the next page is shown five seconds after the last change, whether the
            // change was manual or automatic.
            handler.postDelayed(autoAdvanceTask, 5000L)
          }
        },
      )

      // Posted so the jump to the triggered item happens after the new adapter is attached to the
      // layout.
      post {
        setCurrentItem(findTriggerPosition(state.entitlementItems, navArgs.trigger.key))
      }

      // Creates one tab per page to act as indicators; configureTab leaves each tab untouched.
      TabLayoutMediator(
          binding.tabs,
          binding.vpEntitlements,
        ) { tab, position ->
          configureTab(tab, position)
        }
        .attach()
    }
  }

  private fun configureTab(
    tab: TabLayout.Tab,
    position: Int,
  ) {
    // Tabs only act as page indicators, so there is nothing to configure
  }

  private fun onSubscriptionViewStateChanges(subsState: SubscriptionUiState) {
    with(subsState.purchaseState) {
      when (this) {
        is SubscriptionUiState.PurchaseState.Completed -> {
          navigateAfterSubscribe()
        }
        is SubscriptionUiState.PurchaseState.Unsuccessful -> {
          // An Unsuccessful state with a null error changes nothing on screen.
          this.error?.let { showError(it.type) }
        }
        else -> {
          // Any other purchase state brings back the content and hides the error panel.
          binding.apply {
            svSubscription.setVisible()
            errorBinding.root.setGone()
          }
        }
      }
    }
  }

  private fun setCarouselHeight(
    pager: ViewPager2,
    heightInDp: Int,
  ) {
    // Converts dp to pixels using the screen density: at density 2.0, 380 dp becomes 760 px, and
    // toInt drops any fraction.
    val heightPx =
      android.util.TypedValue.applyDimension(
          android.util.TypedValue.COMPLEX_UNIT_DIP,
          heightInDp.toFloat(),
          pager.resources.displayMetrics,
        )
        .toInt()
    val layoutParams = pager.layoutParams
    layoutParams.height = heightPx
    pager.layoutParams = layoutParams
  }

  override fun onDestroyView() {
    // Stops a pending advance so it cannot touch the binding after the view is gone.
    handler.removeCallbacks(autoAdvanceTask)
    handler.removeMessages(0)
    super.onDestroyView()
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?,
  ) {
    super.onViewCreated(view, savedInstanceState)
    applyWindowInsets()
    // Back and close share one exit path, so the caller gets the article result either way.
    registerBackPressed(activity, lifecycle) { returnPremiumArticleResult() }
    binding.ivClose.setOnClickListener { returnPremiumArticleResult() }

    // set trigger in subscription view
    binding.subscriptionView.trigger = navArgs.trigger

    // Separate coroutines let both flows collect at once. repeatOnLifecycle cancels collection on
    // STOP and starts it again on START, so state is re-applied when the screen returns.
    viewLifecycleOwner.lifecycleScope.launch {
      repeatOnLifecycle(Lifecycle.State.STARTED) {
        entitlementViewModel.uiState.collect(::onStateChange)
      }
    }
    viewLifecycleOwner.lifecycleScope.launch {
      repeatOnLifecycle(Lifecycle.State.STARTED) {
        presenter.state.collect(::onSubscriptionViewStateChanges)
      }
    }

    analyticsTracker.trackPaywallDismiss(navArgs.trigger.toAnalyticsTrigger())

    binding.svSubscription.setVisible()

    // Runs last, once the binding and carousel setup above are in place.
    disableNestedScrolling()
  }
}
