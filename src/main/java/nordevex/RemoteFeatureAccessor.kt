package nordevex

import com.jaltevio.domain.api.remotefeatures.DynamicHomeFeed
import features.remote.RemoteFeature
import features.remote.RemoteFeatureStore
import app.consent.ConsentManager
import app.subscription.AppConfig
import remotefeatures.DynamicHomeFeedProvider
import features.RemoteFeatureKeys
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import logging.Logger

/**
 * Exposes the locally stored dynamic home feed and, from construction on, keeps that local store
 * in step with consent and remote SDK readiness.
 */
class RemoteFeatureAccessor(
    private val localFeaturesDataSource: LocalFeaturesDataSource,
    private val nordevexRepository: RemoteFeatureStore,
    private val consentRepository: ConsentManager,
    private val flavorConfig: AppConfig,
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
) : DynamicHomeFeedProvider {

    init {
        // stateIn(this) is what starts collecting the combined flow inside this coroutine; without
        // a collector, neither the clearing nor the fetching would ever run.
        scope.launch(dispatcher) {
            // Keep local features in sync with consent and SDK readiness for the lifetime of this scope
            combine(
                consentRepository.observeConsented(),
                nordevexRepository.enabledFlow,
            ) { consented, sdkReady ->
                Logger.info("Consented: $consented, sdkReady: $sdkReady")
                // Consent is checked first, so revoking it clears storage even when the SDK is
                // ready; consented but not ready leaves the stored features untouched.
                when {
                    consented.not() -> clearLocalFeatures()
                    sdkReady -> getAndSaveRemoteFeatures()
                }
            }.stateIn(this)
        }
    }

    /**
     * Emits null whenever the "dynamic-homefeed" entry is missing, switched off or fails to
     * decode, so collectors must handle null.
     */
    override val dynamicHomeFeed: Flow<DynamicHomeFeed?> by lazy {
        localFeaturesDataSource.getFeatures().map { features ->
            features.firstOrNull { it.featureName == "dynamic-homefeed" }
                .let(::parseDynamicHomeFeed)
                .also { Logger.info("local-dynamic-homefeed: $it") }
        }
    }

    private val json by lazy { createJson() }

    /**
     * A JSON payload that decodes but is off still yields null because isOn is checked before
     * parsing.
     */
    private fun parseDynamicHomeFeed(feature: RemoteFeature?): DynamicHomeFeed? {
        return if (feature != null && feature.isOn) {
            try {
                val jsonLiteral = feature.value.toString()
                json.decodeFromString<DynamicHomeFeed>(jsonLiteral)
                    .resolvePublicationId()
            } catch (e: SerializationException) {
                null
            }
        } else null
    }

    private fun clearLocalFeatures() {
        Logger.info("Clear remote features from local storage")
        localFeaturesDataSource.clearFeatures()
    }

    /**
     * Fetches each key in turn and saves the whole list in one call; names whose fetch returns
     * null are dropped.
     */
    private suspend fun getAndSaveRemoteFeatures() {
        Logger.info("Save remote features to local storage")
        localFeaturesDataSource.saveFeatures(
            RemoteFeatureKeys.names()
                .mapNotNull { name ->
                    nordevexRepository.fetchFeature(name)
                }
        )
    }

    private fun createJson() = Json { configureJson() }

    private fun JsonBuilder.configureJson() {
        // Extra fields in the payload are skipped instead of failing the decode.
        ignoreUnknownKeys = true
    }

    /**
     * Example: "feeds/$PUBLICATION_ID/home" with publicationId "ABC" becomes "feeds/abc/home";
     * "$publication_id" matches too, since case is ignored.
     */
    private fun DynamicHomeFeed.resolvePublicationId(): DynamicHomeFeed {
        if (homeFeedURL == null) return this
        return this.copy(
            homeFeedURL = homeFeedURL?.replace(
                oldValue = "\$PUBLICATION_ID",
                newValue = flavorConfig.publicationId.lowercase(),
                ignoreCase = true,
            )
        )
    }
}
