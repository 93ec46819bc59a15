/*
 * Shows a web page in a WebView as an MVI view: it renders WebContentState and emits
 * WebContentEvent through a subject that the view model subscribes to in bind. The first Empty
 * state makes it send SetupScreen with the navigation-argument content type. A Show state then
 * sets the toolbar title, loads the URL and wires the refresh listener. WebViewClient callbacks
 * turn page-load results into events, and handleSideEffect maps side effects onto visibility
 * changes of the web view, error view and progress bar.
 */
package com.jaltevio.myaccount.ui.webcontent

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.consent3.R
import app.logging.FeatureToggle
import app.resources.BackPressHandler
import app.ui.applyHorizontalMarginInsets
import app.ui.applyPaddings
import app.view.extensions.viewBinding
import com.jaltevio.myaccount.databinding.FragmentWebContentBinding
import com.jaltevio.navigation.model.WebContentType
import com.jaltevio.sharedui.view.GeneralErrorView
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject
import com.arkivanov.mvikotlin.core.utils.internal.InternalMviKotlinApi
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import javax.inject.Inject

@OptIn(InternalMviKotlinApi::class)
class WebContentFragment :
    WebContentFragmentBase(R.layout.fragment_web_content),
    GeneralErrorView.OnRefreshListener,
    ViewRenderer<WebContentContract.WebContentState>, ViewEvents<WebContentEvent> {
    @Inject
    lateinit var networkChecker: FeatureToggle

    /**
     * Toolbar binding in configureToolbar is delegated to this handler.
     */
    private val disposables = BackPressHandler()
    private val binding by viewBinding(FragmentWebContentBinding::bind)
    private val viewModel: WebContentViewModel by viewModels()
    private val args by navArgs<WebContentFragmentArgs>()
    /**
     * Read by the Empty render branch, so it must be assigned in onViewCreated before an Empty
     * state is rendered; reading it earlier throws.
     */
    private lateinit var contentType: WebContentType

    /**
     * Events go only to observers subscribed at the moment of sending, so anything sent before the
     * view model subscribes is dropped.
     */
    private val eventSubject = PublishSubject<WebContentEvent>()

    /**
     * Once set by markFailed, hideWebView and onRefresh do nothing; nothing in this class clears
     * it.
     */
    private var hasError = false

    private val webViewClient =
        object : WebViewClient() {
            override fun onPageFinished(
                view: WebView,
                url: String,
            ) {
                // Callbacks can arrive after the fragment is detached; outcomes are only reported
                // while it is added.
                if (isAdded) {
                    // A finished page is still reported as offline when the toggle is disabled.
                    if (networkChecker.isEnabled.not()) {
                        sendEvent(WebContentEvent.DisplayOfflineError)
                    } else {
                        sendEvent(WebContentEvent.DisplayLoadedWebView)
                    }
                }
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError,
            ) {
                sendEvent(WebContentEvent.DisplayOfflineError)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest?,
            ): Boolean {
                // A null request gives the string "null", which fails the check below and falls
                // through to return false.
                val url: String = request?.url.toString()
                if (url.contains("intent://")) {
                    val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    // Clearing component and selector and requiring BROWSABLE lets the intent
                    // reach only activities that accept browsable links, not a component named in
                    // the URL.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.component = null
                    intent.selector = null
                    try {
                        val context = view.context
                        view.stopLoading()
                        context.startActivity(intent)
                        return true
                    } catch (e: ActivityNotFoundException) {
                        intent.getStringExtra("browser_fallback_url")?.let {
                            if (it.startsWith("https://", ignoreCase = true) || it.startsWith("http://", ignoreCase = true)) {
                                view.loadUrl(it)
                            }
                        }
                    }
                }
                // False lets the WebView load the URL itself.
                return false
            }

            // Older overload of the error callback; it reports the same offline event.
            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String,
            ) {
                sendEvent(WebContentEvent.DisplayOfflineError)
            }
        }

    /**
     * Sets the latch, then shows the web view and hides the progress bar.
     */
    private fun markFailed() {
        hasError = true

        showContent()
    }

    /**
     * Hides the web view and passes 1 to the error view, unless the latch is set.
     */
    private fun hideWebView() {
        if (hasError) return

        binding.webView.visibility = View.GONE
        binding.errorView.showErrorType(1)
    }

    override fun onRefresh() {
        if (hasError) return

        sendEvent(WebContentEvent.RefreshPage)
    }

    private fun showToolbarTitle(toolbarTitle: String) {
        configureToolbar(
            fragmentActivity = activity,
            lifecycle = lifecycle,
            titleView = binding.toolbarLayout.titleView,
            toolbarTitle = toolbarTitle,
            iconView = binding.toolbarLayout.ivBackArrow,
        ) {
            findNavController().navigateUp()
        }
    }

    /**
     * Shows the progress bar with the web view hidden while the page reloads; onPageFinished or an
     * error callback reports the result.
     */
    private fun reloadPage() {
        showError()
        binding.webView.reload()
    }

    private fun showContent() {
        binding.apply {
            webView.visibility = View.VISIBLE
            errorView.showErrorType(-1)
            progressBar.visibility = View.GONE
        }
    }

    private fun showError() {
        binding.apply {
            webView.visibility = View.GONE
            errorView.showErrorType(-1)
            progressBar.visibility = View.VISIBLE
        }
    }

    /**
     * Configures the WebView on every Show render, then loads the URL.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun loadWebPage(url: String) {
        binding.webView.apply {
            webViewClient = this@WebContentFragment.webViewClient
            webChromeClient = WebChromeClient()
            // Uses a cached copy when one exists, even if stale, and the network otherwise.
            settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            settings.javaScriptEnabled = true
            // Consuming long clicks and disabling them stops the WebView's long-press menu and
            // text selection.
            setOnLongClickListener { return@setOnLongClickListener true }
            isHapticFeedbackEnabled = false
            isLongClickable = false
            loadUrl(url)
        }
    }

    private fun applyWindowInsets() {
        binding.toolbarLayout.toolbar.applyPaddings(WindowInsetsCompat.Type.systemBars()) { insets ->
            updatePadding(top = insets.top)
        }
        binding.toolbarLayout.ivBackArrow.applyHorizontalMarginInsets(WindowInsetsCompat.Type.systemBars())

        // Content view takes system bar and keyboard insets
        binding.flContent.applyHorizontalMarginInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime()
        )
    }

    /**
     * Clearing the support action bar requires the host activity to be an AppCompatActivity; the
     * cast throws otherwise.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (activity as AppCompatActivity).setSupportActionBar(null)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.bind(this, viewLifecycleOwner.essentyLifecycle())
        applyWindowInsets()
        // Assigned after bind, so it relies on the first render reaching this view only after
        // onViewCreated returns.
        contentType = args.webContentType
    }

    override fun render(model: WebContentContract.WebContentState) {
        when (model) {
            // Loading keeps whatever is currently on screen.
            WebContentContract.WebContentState.Loading -> Unit
            WebContentContract.WebContentState.Empty -> {
                // An empty state asks the view model to resolve the page for this content type,
                // which should lead to a Show state.
                sendEvent(WebContentEvent.SetupScreen(contentType))
            }
            is WebContentContract.WebContentState.Show -> {
                val toolbarTitle = resources.getString(model.toolbarTitleId)
                showToolbarTitle(toolbarTitle)
                loadWebPage(model.url)
                // The listener is registered only once a page is shown, so refresh is available
                // only after the first Show render.
                binding.errorView.setOnRefreshListener(this)
            }
        }
    }

    /**
     * Part of the ViewEvents contract used by viewModel.bind.
     */
    override fun events(observer: Observer<WebContentEvent>): Disposable = eventSubject.subscribe(observer)

    /**
     * Public so other code can push events onto the same stream as the WebView callbacks.
     */
    fun sendEvent(event: WebContentEvent) {
        eventSubject.onNext(event)
    }

    /**
     * Close hides the web view, NavigateBack sets the latch and shows the content, and Finish
     * reloads the page.
     */
    fun handleSideEffect(sideEffect: WebContentContract.WebContentEvent) {
        when (sideEffect) {
            WebContentContract.WebContentEvent.Close -> {
                hideWebView()
            }

            WebContentContract.WebContentEvent.NavigateBack -> markFailed()

            WebContentContract.WebContentEvent.Finish -> reloadPage()
        }
    }

    fun configureToolbar(
        fragmentActivity: FragmentActivity?,
        lifecycle: Lifecycle,
        titleView: TextView?,
        toolbarTitle: String,
        iconView: AppCompatImageView?,
        onBackPressed: () -> Unit,
    ) = disposables.bindToolbar(fragmentActivity, lifecycle, titleView, toolbarTitle, iconView, onBackPressed)
}
