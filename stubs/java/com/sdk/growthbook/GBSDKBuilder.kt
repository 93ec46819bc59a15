/*
 * Stand-in for com.sdk.growthbook.GBSDKBuilder (GrowthBook Kotlin SDK; not served): builds the SDK
 * for a host and API key and starts its first feature fetch.
 */
package com.sdk.growthbook

import com.sdk.growthbook.model.GBExperiment
import com.sdk.growthbook.model.GBExperimentResult
import com.sdk.growthbook.network.GBNetworkDispatcherOkHttp
import com.sdk.growthbook.utils.GBError

/**
 * Ignores attributes, encryptionKey and trackingCallback, which the SDK uses for targeting,
 * decryption and experiment tracking.
 */
class GBSDKBuilder(
    private val apiKey: String,
    private val hostURL: String,
    private val networkDispatcher: GBNetworkDispatcherOkHttp,
    @Suppress("unused") private val attributes: Map<String, Any>,
    @Suppress("unused") private val encryptionKey: String?,
    @Suppress("unused") private val trackingCallback: (GBExperiment, GBExperimentResult) -> Unit,
) {
    private var refreshHandler: ((Boolean, GBError?) -> Unit)? = null

    fun setRefreshHandler(handler: (Boolean, GBError?) -> Unit): GBSDKBuilder = apply { refreshHandler = handler }

    fun initialize(): GrowthBookSDK = GrowthBookSDK(hostURL, apiKey, networkDispatcher, refreshHandler).also { it.refreshCache() }
}
