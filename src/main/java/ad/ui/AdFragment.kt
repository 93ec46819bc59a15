/*
 * Shows an ad inside a parent fragment, with a progress bar while it loads and a button that
 * starts the ad-free subscription flow. onAttach asks AdViewModel for an ad, passing the refresh
 * count from a ViewModel owned by the parent. From then on, updateUi handles each uiState
 * emission: it toggles the views, reports the load result to the parent, and attaches any new ad
 * container. The adView field tracks the container currently attached to this view, and the
 * lifecycle callbacks pause, resume, detach or destroy it.
 */
package ad.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jaltevio.article.ui.wrapper.ArticleWrapperViewModel
import com.jaltevio.domain.util.SubscriptionTrigger
import ads.AdContainer
import app.navigation2.AppFlow
import app.navigation2.FlowHandler
import app.res.LayoutIds
import app.ui.applyPaddings
import app.ui.binding.FragmentAdBinding
import app.view.extensions.setGone
import app.view.extensions.setVisibleIf
import app.view.extensions.viewBinding
import kotlinx.coroutines.launch

class AdFragment : BaseFragment(LayoutIds.fragment_ad) {

    companion object Factory {
        fun newInstance(): AdFragment = AdFragment()
    }

    private val binding by viewBinding(FragmentAdBinding::bind)
    /**
     * Owned by the parent fragment, so its refresh count outlives this fragment and is read again
     * by the next instance.
     */
    private val articleWrapperViewModel by viewModels<ArticleWrapperViewModel>(
        ownerProducer = { requireParentFragment() },
    )
    private val adViewModel by viewModels<AdViewModel>()

    /**
     * Latest emitted state, kept so onDestroy can destroy the ad it holds.
     */
    private var uiState: AdUiState? = null
    /**
     * Container currently in this layout; it is cleared with the view, while uiState may still
     * reference the same ad.
     */
    private var adView: AdContainer? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Runs before any view exists; the result reaches the UI only through the collection
        // started in onViewCreated.
        adViewModel.requestAd(articleWrapperViewModel.refreshCount)
    }

    /**
     * Detaching the ad from its group lets a later updateUi attach the same container to a new
     * layout; nulling adView makes that identity check treat it as new.
     */
    override fun onDestroyView() {
        (adView?.view?.parent as? ViewGroup)?.removeAllViews()
        adView = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Skipped during configuration changes because the ViewModel survives and its state still
        // holds the ad for the recreated fragment.
        if (!requireActivity().isChangingConfigurations) {
            uiState?.adView?.destroy()
        }
        super.onDestroy()
    }

    override fun onPause() {
        adView?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adView?.resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The bottom margin follows the system-bar inset so the content stays above the navigation
        // bar.
        binding.rlContent.applyPaddings(WindowInsetsCompat.Type.systemBars()) {
            updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = it.bottom
            }
        }

        binding.btnRemoveAds.setOnClickListener {
            val flowHandler = requireActivity() as FlowHandler
            flowHandler.onFlow(AppFlow.SubscriptionFlow(SubscriptionTrigger.AD_FREE))
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                adViewModel.uiState.collect {
                    updateUi(it)
                }
            }
        }
    }

    private fun updateRemoveAdsButton(uiState: AdUiState) {
        // The button is hidden entirely without subscriptions; otherwise it appears only after
        // loading ends.
        when {
            !uiState.isSubscriptionEnabled -> binding.btnRemoveAds.setGone()
            else -> binding.btnRemoveAds.setVisibleIf { !uiState.isLoading }
        }
    }

    private fun updateUi(uiState: AdUiState) {
        this.uiState = uiState

        updateRemoveAdsButton(uiState)

        // Sent on every non-loading emission, so the parent can receive the same result more than
        // once.
        if (!uiState.isLoading) {
            requireParentFragment().setFragmentResult(
                "ad_loading_result",
                bundleOf("is_successful" to uiState.isSuccessful),
            )
        }

        binding.pbLoadingAd.setVisibleIf { uiState.isLoading }
        binding.rlContent.setVisibleIf { !uiState.isLoading }

        // The identity check stops repeated emissions of an already attached container from
        // re-adding it or bumping the refresh count.
        if (!uiState.isLoading && uiState.adView != null && uiState.adView !== adView) {
            (uiState.adView.view.parent as? ViewGroup)?.removeAllViews()

            binding.adContainer.addView(uiState.adView.view)
            adView = uiState.adView

            // Counts each attached ad; the next requestAd call receives this count.
            articleWrapperViewModel.incrementRefreshCount()
        }
    }
}
