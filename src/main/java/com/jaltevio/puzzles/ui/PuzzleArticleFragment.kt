/*
 * Hosts a puzzle page in a WebView, driven by navigation arguments that supply the URL, the title
 * and an optional trigger. onViewCreated sets up insets and the toolbar, starts the load, then
 * installs the clients whose callbacks choose between the loaded page and noConnectionView's state
 * 1. The contentLoaded flag, shared by these callbacks and onRefresh, makes the first successful
 * finish final, so later errors and refreshes leave the views alone. onDestroyView swaps the
 * clients out before the view goes away.
 */
package com.jaltevio.puzzles.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.analytics3.ContentTracker
import app.analytics3.PuzzleListener
import app.logging.FeatureToggle
import com.jaltevio.domain.model.PuzzlesSource
import com.jaltevio.puzzles.R
import app.puzzle.PuzzleWebBinding
import com.jaltevio.sharedui.view.GeneralErrorView
import app.ui.applyPaddings
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.resources.BackPressHandler
import app.view.extensions.setGone
import app.view.extensions.setInvisible
import app.view.extensions.setVisible
import app.view.extensions.viewBinding

class PuzzleArticleFragment :
    PuzzleArticleBaseFragment(
        R.layout.fragment_article_puzzle
    ) {
    private val binding by viewBinding(PuzzleWebBinding::bind)

    @Inject
    lateinit var networkChecker: FeatureToggle

    @Inject
    lateinit var articleAnalyticsRepository: ContentTracker

    @Inject
    lateinit var puzzlesAnalytics: PuzzleListener

    /**
     * Set once a page finishes with the toggle enabled. No shown code clears it, so it blocks
     * showLoading and onRefresh for the rest of this fragment instance.
     */
    private var contentLoaded = false
    private val subscriptions = BackPressHandler()

    private val viewModel: PuzzleArticleFragmentArgs by navArgs()

    private val webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            // Page callbacks can arrive after the fragment is detached, and this check keeps them
            // from touching binding.
            if (!isAdded) return
            // With the toggle off, a finished page is treated like a failure and goes through
            // showLoading.
            if (!networkChecker.isEnabled) {
                showLoading()
                return
            }
            showLoadedPuzzle()
        }

        // Every reported resource error reaches showLoading, not only errors on the main page, and
        // showLoading ignores them once content has loaded.
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            showLoading()
        }
    }

    private fun applyInsetsPadding(view: View, inset: androidx.core.graphics.Insets) {
        // Left, top and right padding come from the system-bar insets, while the view's existing
        // bottom padding is kept.
        view.setPadding(inset.left, inset.top, inset.right, view.paddingBottom)
    }

    private fun navigateBack() {
        findNavController().navigateUp()
    }

    fun setupToolbar(
        hostActivity: FragmentActivity?,
        lifecycle: Lifecycle,
        toolbarTitle: TextView?,
        title: String,
        toolbarBackIcon: AppCompatImageView?,
        upSelected: () -> Unit
    ) {
        subscriptions.bindToolbar(
            hostActivity,
            lifecycle,
            toolbarTitle,
            title,
            toolbarBackIcon,
            upSelected
        )
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadExternalUrl(url: String) {
        val settings = binding.puzzleWebView.settings
        binding.puzzleWebView.setNetworkAvailable(true)
        settings.javaScriptEnabled = true
        binding.puzzleWebView.loadUrl(url)
    }

    private fun trackPuzzleOpened() {
        // let also runs when name is null, so headline can be null here.
        viewModel.name.let { headline ->
            viewLifecycleOwner.lifecycleScope.launch {
                // Launched in the view lifecycle scope, so it is cancelled if the view is
                // destroyed first.
                articleAnalyticsRepository.trackHeadingView(headline)
            }

            // The puzzle event is sent only when a trigger argument exists.
            viewModel.trigger?.let { trigger ->
                puzzlesAnalytics.onPuzzleEvent(
                    trigger = PuzzlesSource.fromValue(trigger),
                    name = headline
                )
            }
        }
    }

    private fun showLoadedPuzzle() {
        contentLoaded = true
        binding.puzzleWebView.setVisible()
        binding.noConnectionView.setState(-1)
        binding.progressBar.setGone()
        // Runs on every qualifying onPageFinished, so tracking fires once for each finished page.
        trackPuzzleOpened()
    }

    private fun showLoading() {
        // Does nothing once content has loaded or while the fragment is below STARTED, for example
        // for an error that arrives after onStop.
        if (contentLoaded || !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        binding.puzzleWebView.setInvisible()
        binding.noConnectionView.setState(1)
        binding.progressBar.setGone()
    }

    fun onRefresh() {
        // Before any successful load, a retry hides the page, shows the progress bar and reloads,
        // and onPageFinished or onReceivedError then picks the next state.
        if (contentLoaded) return
        binding.puzzleWebView.setInvisible()
        binding.noConnectionView.setState(-1)
        binding.progressBar.setVisible()
        binding.puzzleWebView.reload()
    }

    override fun onDestroyView() {
        // Replacing the fragment's client with a plain WebViewClient stops its callbacks from
        // reaching binding once the view is gone.
        binding.puzzleWebView.webChromeClient = null
        binding.puzzleWebView.webViewClient = WebViewClient()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.appBar.appbar.applyPaddings(
            WindowInsetsCompat.Type.systemBars(),
            block = ::applyInsetsPadding
        )
        setupToolbar(
            activity,
            lifecycle,
            binding.appBar.title,
            viewModel.name.orEmpty(),
            binding.appBar.icon
        ) { navigateBack() }

        // If there is no url argument, nothing is loaded and the views keep their layout defaults.
        viewModel.url?.let { loadExternalUrl(it) }
        binding.puzzleWebView.webChromeClient = WebChromeClient()
        binding.puzzleWebView.webViewClient = webViewClient
        binding.noConnectionView.setOnRefreshListener(::onRefresh)
    }
}
