/*
 * Serves remote feature flags through the GrowthBook SDK, but only while the user has given
 * consent. initialize watches consent: consent builds the SDK once, and withdrawn consent drops it
 * and stops any network watcher. The SDK's refresh handler calls onCacheRefreshed, which publishes
 * readiness through enabledFlow. If a refresh failed and the endpoint host cannot be resolved, it
 * starts one job that waits for connectivity and retries refreshCache. fetchFeature returns null
 * until an SDK exists.
 */
package nordevex

import app.analytics3.ExperimentTracker
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.provider.Settings
import com.sdk.growthbook.GBSDKBuilder
import com.sdk.growthbook.GrowthBookSDK
import com.sdk.growthbook.model.GBExperiment
import com.sdk.growthbook.model.GBExperimentResult
import com.sdk.growthbook.model.GBFeatureResult
import com.sdk.growthbook.model.GBFeatureSource
import com.sdk.growthbook.network.GBNetworkDispatcherOkHttp
import com.sdk.growthbook.utils.GBError
import app.consent.ConsentManager
import app.features.AppInfo
import java.net.InetAddress
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import logging.Logger
import app.network.NetworkMonitor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import features.remote.RemoteFeature
import features.remote.RemoteFeatureConfig
import features.remote.RemoteFeatureStore
import app.subscription.AppConfig

internal class DefaultNordevexSdkManager(
    private val context: Context,
    private val nordevexConfig: RemoteFeatureConfig,
    private val consentRepository: ConsentManager,
    private val appInfo: AppInfo,
    private val flavorConfig: AppConfig,
    private val nordevexAnalytics: Provider<ExperimentTracker>,
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
    private val networkMonitor: NetworkMonitor,
) : RemoteFeatureStore {

    /**
     * Non-null only between a consented createSdk and the next clearState; createSdk also uses it
     * as a guard so the SDK is built at most once per consent period.
     */
    private var nordeVexSdk: GrowthBookSDK? = null
    /**
     * Written by the refresh handler and reset to false by clearState; cacheReady is the read-only
     * view handed out as enabledFlow.
     */
    private val cacheRefreshed = MutableStateFlow(false)
    private val cacheReady: StateFlow<Boolean> = cacheRefreshed
    /**
     * monitorNetworkStatusUpdates checks isActive before launching, so at most one watcher runs; a
     * finished job left here counts the same as null.
     */
    private var networkMonitorJob: Job? = null

    /**
     * Only clears the field when the job is still active.
     */
    private fun cancelNetworkMonitor() {
        networkMonitorJob?.let {
            if (it.isActive) {
                Logger.tag("Nordevex").log("Network monitor cancelled")
                it.cancel()
                networkMonitorJob = null
            }
        }
    }

    /**
     * Collection lasts as long as scope. Repeated true emissions do nothing because createSdk
     * returns early while an SDK exists.
     */
    override fun initialize() {
        scope.launch(dispatcher) {
            consentRepository.observeConsented()
                .collect { consented ->
                    if (consented) {
                        createSdk()
                    } else {
                        clearState()
                    }
                }
        }
    }

    /**
     * Does nothing when there is no SDK; the outcome arrives later through onCacheRefreshed.
     */
    fun refreshCache() {
        Logger.tag("Nordevex").log("Call refreshCache")
        nordeVexSdk?.refreshCache()
    }

    /**
     * Dropping the SDK makes fetchFeature return null, and the next consent builds a new SDK with
     * freshly read attributes.
     */
    private fun clearState() {
        cacheRefreshed.value = false
        nordeVexSdk = null
        networkMonitorJob?.cancel()
        networkMonitorJob = null
    }

    /**
     * Any exception, including the 1000 ms timeout or an unknown host, becomes false.
     */
    private suspend fun canResolveHost(url: String): Boolean {
        return runCatching {
            withTimeout(1000) {
                val host = Uri.parse(url).host
                return@withTimeout InetAddress.getAllByName(host)
            }
            return@runCatching true
        }.getOrElse {
            return@getOrElse false
        }
    }

    /**
     * Targeting attributes sent to the SDK. In debug builds a version such as "1.2.3_debug" is
     * sent as "1.2.3".
     */
    private fun buildAttributes(): HashMap<String, Any> {
        return hashMapOf<String, Any>().apply {
            put("id", context.getAndroidId())
            put("platform", "android")
            put("isMobile", true)
            put("appPublicationId", flavorConfig.publicationId)
            val appVersion = appInfo.versionName.let {
                if (appInfo.isDebug) it.removeSuffix("_debug") else it
            }
            put("appVersion", appVersion)
        }
    }

    @SuppressLint("HardwareIds")
    private fun Context.getAndroidId(): String =
        Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)

    private fun buildHttpClient(): OkHttpClient {
        return OkHttpClient.Builder().apply {
            // Full request and response bodies are logged, but only in debug builds.
            if(appInfo.isDebug) addInterceptor(HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BODY
            })
        }.build()
    }

    /**
     * The SDK calls this when it assigns the user to an experiment.
     */
    private fun buildExperimentCallback(): (GBExperiment, GBExperimentResult) -> Unit {
        return { gbExperiment, gbExperimentResult ->
            onExperimentViewed(gbExperiment, gbExperimentResult)
        }
    }

    private fun onExperimentViewed(gbExperiment: GBExperiment, gbExperimentResult: GBExperimentResult) {
        // The tracker is taken from the Provider at call time, not when this class is constructed.
        nordevexAnalytics.get().trackExperimentResult(gbExperiment.key, gbExperimentResult.key)
    }

    private fun createSdk() {
        if (nordeVexSdk == null) {
            // Debug builds fetch from the namespace value, while checkConnectivity and the watcher
            // still resolve the endpoint host.
            val endpoint = if (appInfo.isDebug) {
                nordevexConfig.namespace
            } else {
                nordevexConfig.endpoint
            }
            val apiKey = nordevexConfig.apiKey
            val experimentCallback = buildExperimentCallback()
            val attributes = buildAttributes()
            val networkDispatcher = GBNetworkDispatcherOkHttp(buildHttpClient(), appInfo.isDebug)
            val builder = GBSDKBuilder(
                endpoint,
                apiKey,
                networkDispatcher,
                attributes,
                null,
                experimentCallback,
            ).setRefreshHandler { refreshed, gbError ->
                onCacheRefreshed(refreshed, gbError)
            }
            // initialize returns the SDK instance; results of its cache refreshes reach
            // onCacheRefreshed through the handler set above.
            nordeVexSdk = builder.initialize()
        }
    }

    /**
     * Readiness is published first, then the watcher decision is made. Example: refreshed=false
     * while offline makes checkConnectivity false, so the watcher starts. refreshed=false while
     * the host resolves cancels the watcher instead.
     */
    private fun onCacheRefreshed(refreshed: Boolean, gbError: GBError?) {
        cacheRefreshed.value = refreshed
        Logger.tag("Nordevex").log("Cache refreshed $refreshed")
        gbError?.let {
            Logger.tag("Nordevex").log("Cache refreshed failed: ${it.errorMessage}")
        }

        scope.launch {
            if (refreshed || checkConnectivity()) {
                cancelNetworkMonitor()
            } else {
                monitorNetworkStatusUpdates()
            }
        }
    }

    /**
     * When offline it returns false without trying a DNS lookup.
     */
    private suspend fun checkConnectivity(): Boolean {
        return if (networkMonitor.isOnline()) {
            canResolveHost(nordevexConfig.endpoint)
        } else false
    }

    /**
     * The log line is written even when an existing watcher makes this return early.
     */
    private fun monitorNetworkStatusUpdates() {
        Logger.tag("Nordevex").log("Monitor network state changes")
        if (networkMonitorJob?.isActive == true) return

        // stateIn(this) runs the collection inside this job, so cancelling networkMonitorJob stops
        // it. Each true emission from online starts a retry round.
        networkMonitorJob = scope.launch {
            networkMonitor.online
                .onEach { isOnline ->
                    if (isOnline) {
                        // Retry host resolution a few times before giving up
                        var attempts = 0
                        // Up to 3 attempts about 1 s apart. If the host resolves on the second
                        // attempt, refreshCache runs after one delay. After three failures nothing
                        // more happens until the next online emission.
                        while (attempts < 3) {
                            if (canResolveHost(nordevexConfig.endpoint)) {
                                refreshCache()
                                break
                            }
                            delay(1000)
                            attempts++
                        }
                    }
                }.flowOn(Dispatchers.IO)
                .stateIn(this)
        }
    }

    /**
     * False until a refresh succeeds, and false again after consent is withdrawn.
     */
    override val enabledFlow: StateFlow<Boolean> get() = cacheReady

    /**
     * Every result the SDK returns is logged first, then copied into a RemoteFeature; with no SDK
     * the result is null.
     */
    override suspend fun fetchFeature(featureName: String): RemoteFeature? {
        return nordeVexSdk?.feature(featureName)
            ?.also {
                logFeatureResult(featureName, it)
            }
            ?.let {
                RemoteFeature(
                    featureName,
                    isOn = it.on,
                    value = it.value,
                )
            }
    }

    private fun logFeatureResult(featureName: String, featureResult: GBFeatureResult) {
        Logger.tag("Nordevex").log(
            "Feature: '${featureName}', IsOn: ${featureResult.on}, SourceType: ${featureResult.source}"
        )
        // Experiment details are logged only when the value came from an experiment that is
        // present on the result.
        if (featureResult.source == GBFeatureSource.experiment && featureResult.experiment != null) {
            Logger.tag("Nordevex").log("Experiment key: ${featureResult.experiment?.key}")
            Logger.tag("Nordevex").log(
                "Experiment result. InExperiment: ${featureResult.experimentResult?.inExperiment}, VariationId: ${featureResult.experimentResult?.variationId}"
            )
        }
        Logger.tag("Nordevex").log("Value: ${featureResult.value}")
    }
}
