/*
 * Shows a web page inside a WebView screen. Callers build the launch intent with createIntent,
 * which stores the URL as an extra. onCreate reads the URL back, configures the WebView, starts
 * loading and then attaches the clients. A loading indicator in the layout is hidden once the
 * WebView reports a finished page, and the toolbar's home button acts as back.
 */
package com.jaltevio.main.ui.external

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.res.ResourcesCompat
import app.resources.ColorRes
import com.jaltevio.main.R
import com.jaltevio.main.databinding.ExternalLinkBinding

class ExternalLinkActivity : BaseActivity() {

    /**
     * Inflation happens on first access, which is the setContentView call in onCreate.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ExternalLinkBinding.inflate(layoutInflater)
    }

    private val webViewClient = object : WebViewClient() {
        // Runs for every finished page, including later navigations inside the WebView, so the
        // indicator stays hidden once gone.
        override fun onPageFinished(view: WebView, url: String) {
            binding.loadingIndicator.visibility = View.GONE
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadExternalUrl(externalUrl: String?) {
        // The settings are applied before loadUrl, so the first page already runs with JavaScript,
        // DOM storage and saved form data.
        binding.webView.settings.apply {
            // allow web view to be run regardless of the network status, regardless of
            // what we're actually loading
            binding.webView.setNetworkAvailable(true)
            //Allow Local Data Storage
            domStorageEnabled = true
            //Allow JavaScript
            javaScriptEnabled = true
            //Save form data
            saveFormData = true
        }.also {
            // Only called with a URL read from the bundle; a missing or null extra is
            // skipped before reaching here.
            binding.webView.loadUrl (externalUrl!!)
        }
    }

    private fun setupToolbar() {
        with (binding.toolbar) {
            setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            setBackgroundColor(ResourcesCompat.getColor(resources, ColorRes.BrandLayer_MutedForeground, theme))
            title = ""
            logo = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setupToolbar()
        setSupportActionBar(binding.toolbar)

        // If the extras or the URL are absent, nothing is loaded and the WebView stays blank.
        intent.extras?.also {
            it.getString(EXTERNAL_ARTICLE_URL)?.let { url -> loadExternalUrl(url) }
        }

        binding.webView.webChromeClient = WebChromeClient()
        binding.webView.webViewClient = webViewClient
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_external_link, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's home arrow behaves like the system back action.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        private const val EXTERNAL_ARTICLE_URL = "EXTERNAL_ARTICLE_URL"

        /**
         * A null externalUrl still produces an intent, and the activity then loads nothing.
         */
        fun createIntent(externalUrl: String?, context: Context?): Intent {
            return Intent(context, ExternalLinkActivity::class.java).apply {
                putExtra(EXTERNAL_ARTICLE_URL, externalUrl)
            }
        }
    }
}
