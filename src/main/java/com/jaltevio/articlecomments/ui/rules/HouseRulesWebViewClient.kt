package com.jaltevio.articlecomments.ui.rules

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class HouseRulesWebViewClient(
    private val action: (action: HouseRulesAction) -> Unit
) : WebViewClient() {

    private var loadFailed = false

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)

        // This can fire after onReceivedError for the same page, so success is only reported
        // when no failure was seen.
        if (!loadFailed) {
            action.invoke(HouseRulesAction.PageLoaded)
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        loadFailed = false

        // This resets isLoading but leaves any earlier loadFailure in place.
        action.invoke(HouseRulesAction.PageStartLoading)
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        super.onReceivedError(view, request, error)
        // Only the page itself failing counts; a failed sub-resource still lets the page load.
        if (request.isForMainFrame) loadFailed = true

        // Only the code and the description text are passed on; the request is dropped.
        action.invoke(
            HouseRulesAction.PageFailedToLoad(
                error.errorCode,
                error.description.toString()
            )
        )
    }
}
