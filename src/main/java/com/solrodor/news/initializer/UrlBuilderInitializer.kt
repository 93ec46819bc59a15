/*
 * Sets the base URL on the ContentUrls object and returns that same object as the initializer
 * result.
 */
package com.solrodor.news.initializer

import android.content.Context
import android.text.TextUtils
import androidx.startup.Initializer
import app.init.StringResources
import app.util.ContentUrls

private var userOverrideBaseUrl = ""

class UrlBuilderInitializer : Initializer<ContentUrls> {

    override fun create(context: Context): ContentUrls {
        val baseUrl: String? =
            if (TextUtils.isEmpty(userOverrideBaseUrl)) {
                context.getString(StringResources.base_url)
            } else {
                userOverrideBaseUrl
            }

        return ContentUrls.apply { setBaseUrl(baseUrl!!) }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf()
}
