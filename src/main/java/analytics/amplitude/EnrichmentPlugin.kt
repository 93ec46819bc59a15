/*
 * Adds shared properties to each event before it is sent. The default params go into the event
 * properties for both consent types. User properties are filled only for consented instances and
 * removed entirely for unconsented ones.
 */
package analytics.amplitude

import com.amplitude.core.Amplitude
import com.amplitude.core.events.BaseEvent
import com.amplitude.core.platform.Plugin

public class EnrichmentPlugin(
    sharedAmplitude: com.amplitude.android.Amplitude,
    private val consentType: ConsentType,
    private val defaultParamsProvider: DefaultParamsProvider,
    private val defaultUserPropertiesProvider: DefaultUserPropertiesProvider
) : Plugin {

    override var amplitude: Amplitude = sharedAmplitude
    private val pluginType = Plugin.Type.Enrichment
    override fun execute(event: BaseEvent): BaseEvent {
        // Event properties are created when missing so the defaults always land, and putAll
        // overwrites any existing keys with the same names.
        if (event.eventProperties == null) {
            event.eventProperties = mutableMapOf()
        }
        event.eventProperties?.putAll(defaultParamsProvider.getDefaultParams())
        if (consentType == ConsentType.CONSENTED) {
            if (event.userProperties == null) {
                event.userProperties = mutableMapOf()
            }
            event.userProperties?.putAll(defaultUserPropertiesProvider.getUserProperties())
        } else {
            event.userProperties?.clear()
            event.userProperties = null
        }
        return event
    }

    /**
     * This replaces the instance given at construction with the one passed at setup.
     */
    override fun setup(amplitude: Amplitude) {
        this.amplitude = amplitude
    }

    override val type: Plugin.Type get() = this.pluginType
}
