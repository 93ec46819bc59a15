package com.jaltevio.articlecomments.ui.rules

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class HouseRulesWebViewClient(
    private val action: (action: HouseRulesAction) -> Unit
) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)

        // This can fire after onReceivedError for the same page, and then it overrides the failure
        // with success.
        action.invoke(HouseRulesAction.PageLoaded)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)

        // This resets isLoading but leaves any earlier loadFailure in place.
        action.invoke(HouseRulesAction.PageStartLoading)
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        super.onReceivedError(view, request, error)

        // Only the code and the description text are passed on; the request is dropped.
        action.invoke(
            HouseRulesAction.PageFailedToLoad(
                error.errorCode,
                error.description.toString()
            )
        )
    }
}
