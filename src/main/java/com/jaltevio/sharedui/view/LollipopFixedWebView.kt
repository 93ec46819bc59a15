/*
 * The context swap has to happen inside the superclass constructor argument, since no instance
 * code can run before the WebView constructor; that is why it lives in a companion function rather
 * than in init. The version check covers API 21 and 22 only, and on every other version the
 * context passes through unchanged.
 */
package com.jaltevio.sharedui.view

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

/**
 * A WebView that can be inflated on Android 5.0–5.1, whose WebView crashes on an app context
 * carrying AppCompat's resources: there it is built on a context with the plain configuration.
 */
open class LollipopFixedWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : WebView(fixedContext(context), attrs) {

    private companion object {
        fun fixedContext(context: Context): Context =
            if (Build.VERSION.SDK_INT in Build.VERSION_CODES.LOLLIPOP..Build.VERSION_CODES.LOLLIPOP_MR1) {
                context.createConfigurationContext(Configuration())
            } else {
                context
            }
    }
}
