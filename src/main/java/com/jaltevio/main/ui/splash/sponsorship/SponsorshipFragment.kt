/*
 * Shows a sponsor image for a short countdown, then hands off to the main activity. The image
 * bytes come from the view model and are decoded once in onCreateView. They go into a Compose
 * screen whose timer callback calls continueToApp. That records the showing and asks the hosting
 * SplashActivity, which the cast requires as host, to open the main activity. Back presses finish
 * the host activity rather than skipping ahead.
 */
package com.jaltevio.main.ui.splash.sponsorship

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import app.resources.BackPressHandler
import com.jaltevio.main.ui.splash.SplashActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SponsorshipFragment : BaseSponsorshipFragment() {
    private val backHandler = BackPressHandler()
    private val viewModel: SponsorshipViewModel by viewModels()

    private fun continueToApp() {
        // The timer callback can run after the fragment is detached; skipping it then keeps
        // requireActivity from throwing.
        if (isAdded && activity != null) {
            viewModel.markSponsorshipShown()

            (requireActivity() as SplashActivity).openMainActivity()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

       ComposeView(requireContext()).setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
       addBackCallback(activity, requireActivity().lifecycle) { requireActivity().finish() }
       val sponsorImage = viewModel.getSponsorImage()?.let {
           BitmapFactory.decodeByteArray(it, 0, it.size)
       }

       return ComposeView(requireContext()).apply {
           setContent {
               SponsorshipScreen(sponsorImage) { continueToApp() }
           }
       }
    }

    fun addBackCallback(fragmentActivity: FragmentActivity?, lifecycle: Lifecycle, onBackPressed: () -> Unit) {
        backHandler.bind(fragmentActivity, lifecycle, onBackPressed)
    }
}
