/*
 * Stand-in for com.sdk.growthbook.network.GBNetworkDispatcherOkHttp (GrowthBook Kotlin SDK; not
 * served): plain GET requests through the given OkHttp client.
 */
package com.sdk.growthbook.network

import okhttp3.OkHttpClient
import okhttp3.Request

class GBNetworkDispatcherOkHttp(
    private val client: OkHttpClient,
    @Suppress("unused") private val enableLogging: Boolean = false,
) {
    /** The response body, or an exception for a failed call or a non-2xx status. */
    fun get(url: String): String =
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw java.io.IOException("HTTP ${response.code} for $url")
            response.body?.string().orEmpty()
        }
}
