/*
 * Builds a new Amplitude instance on every call, choosing the API key, storage prefix and tracking
 * options by consent type. apiKeyFor picks the sandbox key on debug builds whatever the type, and
 * otherwise the key matching the type. Both setups use the EU zone, the same server URL resource
 * and the same default tracking flags, and each gets an enrichment plugin from the factory once
 * constructed. The unconsented setup also turns off the chained tracking options and runs an empty
 * identify call.
 */
package analytics.amplitude

import android.content.Context
import app.analytics3.AnalyticsConfig
import device.DeviceUtils
import com.amplitude.android.Amplitude
import com.amplitude.android.Configuration
import com.amplitude.android.DefaultTrackingOptions
import com.amplitude.android.TrackingOptions
import com.amplitude.android.utilities.AndroidStorage
import com.amplitude.core.ServerZone
import com.amplitude.core.Storage
import com.amplitude.core.StorageProvider
import com.solrodor.news.R

public class DefaultAmplitudeProvider(
    private val context: Context,
    private val config: AnalyticsConfig,
    private val factory: AmplitudeFactory
) : AmplitudeProvider {

    private fun apiKeyFor(type: ConsentType): String {
        return when {
            // Debug builds take priority over the consent type, so consented and unconsented
            // instances both use the sandbox key there.
            DeviceUtils.isDebug(context) -> config.amplitudeSandboxKey
            else -> when (type) {
                ConsentType.CONSENTED -> config.amplitudeConsentedKey
                ConsentType.UNCONSENTED -> config.amplitudeUnconsentedKey
            }
        }
    }

    // Storage provider that always uses its own prefix instead of the requested one.
    private class PrefixPlugin(private val prefix: String) : StorageProvider {

        override fun getStorage(amplitude: com.amplitude.core.Amplitude, prefix: String?): Storage {
            // The requested prefix is ignored, so each instance keeps the prefix it was built
            // with (its own events file: both instances share one instance name).
            val configuration = amplitude.configuration as Configuration
            // The storage is built from the instance's own context, instance name, logger and
            // diagnostics, so only the prefix differs between the two setups.
            return AndroidStorage(configuration.context, configuration.instanceName,
                configuration.loggerProvider.getLogger(amplitude), this.prefix, amplitude.diagnostics)
        }
    }

    override fun amplitudeFor(type: ConsentType): Amplitude = when (type) {
        ConsentType.CONSENTED -> createConsentedAmplitude(context, apiKeyFor(ConsentType.CONSENTED))
        ConsentType.UNCONSENTED -> createUnconsentedAmplitude(context, apiKeyFor(ConsentType.UNCONSENTED))
    }

    private fun createUnconsentedAmplitude(context: Context, apiKey: String): Amplitude {
        return Amplitude(apiKey, context) {
            configureUnconsented()
        }.also {
            // The plugin is added after construction because the factory needs the finished
            // instance.
            it.add(factory.createEnrichmentPlugin(it, ConsentType.UNCONSENTED))
            // Only the unconsented instance gets this extra identify call.
            it.identify(emptyMap())
        }
    }

    private fun Configuration.configureUnconsented() {
        serverZone = ServerZone.EU
        serverUrl = context.getString(R.string.amplitude_server_url)
        storageProvider = PrefixPlugin("unconsented")
        // These four positional flags match the ones in the consented setup.
        defaultTracking = (DefaultTrackingOptions(
                true,
                false,
                false,
                false
            )
        )
        // The unconsented instance gets this chained configuration, while the consented one takes
        // a plain TrackingOptions().
        trackingOptions = (
            TrackingOptions().disableAdid().disableAppSetId().disableCarrier().disableCity().disableApiLevel().disableLanguage()
                .disableCountry().disableDeviceManufacturer().disableDeviceBrand().disableDeviceModel().disableDma().disableIpAddress()
                .disableLanguage().disableLatLng().disableOsName().disableOsVersion().disableRegion()
        )
    }

    private fun createConsentedAmplitude(context: Context, apiKey: String): Amplitude {
        return Amplitude(apiKey, context) {
            configureConsented()
        }.also {
            it.add(factory.createEnrichmentPlugin(it, ConsentType.CONSENTED))
        }
    }

    private fun Configuration.configureConsented() {
        serverZone = ServerZone.EU
        serverUrl = context.getString(R.string.amplitude_server_url)
        // The separate prefixes keep consented and unconsented events in separate storage.
        storageProvider = PrefixPlugin("consented")
        defaultTracking = (DefaultTrackingOptions(
            true,
            false,
            false,
            false
        ))
        // A fresh TrackingOptions leaves every option at its library default.
        trackingOptions = TrackingOptions()
    }
}
