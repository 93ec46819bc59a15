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
import com.jaltevio.puzzles.databinding.FragmentArticlePuzzleBinding
import com.jaltevio.sharedui.view.GeneralErrorView
import insets.applyPaddings
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.resources.BackPressHandler
import viewext.setGone
import viewext.setInvisible
import viewext.setVisible
import viewext.viewBinding

class PuzzleArticleFragment :
    BaseViewHolder(
        R.layout.fragment_article_puzzle
    ),
    GeneralErrorView.OnRefreshListener {
    private val binding by viewBinding(FragmentArticlePuzzleBinding::bind)

    @Inject
    lateinit var networkChecker: FeatureToggle

    @Inject
    lateinit var articleAnalyticsRepository: ContentTracker

    @Inject
    lateinit var puzzlesAnalytics: PuzzleListener

    private var contentLoaded = false
    private val subscriptions = BackPressHandler()

    private val viewModel: ArticleViewModel by navArgs()

    private val webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            // The WebView can finish loading after the fragment is detached, so this return keeps
            // binding and lifecycle calls from running on a dead view.
            if (!isAdded) return
            // A finished page counts as loaded only when networkChecker is enabled. Otherwise the
            // error view is shown, because the page may be an offline error page.
            if (!networkChecker.isEnabled()) {
                showLoading()
                return
            }
            showLoadedPuzzle()
        }

        // This fires for any failed request, not only the main frame. showLoading ignores it once
        // content is loaded.
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            showLoading()
        }
    }

    private fun applyInsetsPadding(view: View, inset: androidx.core.graphics.Insets) {
        // The bottom padding is left as it is, so only the top and side system-bar insets are
        // applied to the app bar.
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
        val settings = binding.wvPuzzle.settings
        binding.wvPuzzle.setNetworkAvailable(true)
        settings.javaScriptEnabled = true
        binding.wvPuzzle.loadUrl(url)
    }

    private fun trackPuzzleOpened() {
        viewModel.name.let { headline ->
            viewLifecycleOwner.lifecycleScope.launch {
                articleAnalyticsRepository.trackHeadingView(headline)
            }

            viewModel.trigger?.let { trigger ->
                puzzlesAnalytics.onPuzzleEvent(
                    puzzleSource = PuzzlesSource.fromValue(trigger),
                    puzzleTitle = headline
                )
            }
        }
    }

    private fun showLoadedPuzzle() {
        // Setting this flag makes later showLoading and onRefresh calls do nothing.
        contentLoaded = true
        binding.wvPuzzle.setVisible()
        binding.noConnectionView.showErrorType(-1)
        binding.pbLoading.setGone()
        // Tracking runs on every onPageFinished that reaches this point, so a redirect or a second
        // page finish tracks again.
        trackPuzzleOpened()
    }

    private fun showLoading() {
        // Once the puzzle has been shown, later errors, such as a failing sub-resource, never
        // replace it with the error view. Below STARTED the call is ignored, so no view changes
        // happen while the fragment is not visible.
        if (contentLoaded || !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        binding.wvPuzzle.setInvisible()
        binding.noConnectionView.showErrorType(1)
        binding.pbLoading.setGone()
    }

    override fun onRefresh() {
        // Reloading is skipped after a successful load, so a refresh cannot hide a puzzle that is
        // already shown.
        if (contentLoaded) return
        binding.wvPuzzle.setInvisible()
        binding.noConnectionView.showErrorType(-1)
        binding.pbLoading.setVisible()
        binding.wvPuzzle.reload()
    }

    override fun onDestroyView() {
        // Both clients are detached before the view is destroyed, so late callbacks cannot reach
        // this fragment's destroyed binding.
        binding.wvPuzzle.webChromeClient = null
        binding.wvPuzzle.webViewClient = WebViewClient()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.appBar.appbar.applyPaddings(
            WindowInsetsCompat.Type.systemBars(),
            actions = ::applyInsetsPadding
        )
        setupToolbar(
            activity,
            lifecycle,
            binding.appBar.title,
            viewModel.name.orEmpty(),
            binding.appBar.icon
        ) { navigateBack() }

        // The URL is loaded before webViewClient is attached. Callbacks for the first load are
        // expected to arrive later, on the main thread, after this method returns.
        viewModel.url?.let { loadExternalUrl(it) }
        binding.wvPuzzle.webChromeClient = WebChromeClient()
        binding.wvPuzzle.webViewClient = webViewClient
        binding.noConnectionView.setOnRefreshListener(this)
    }
}
