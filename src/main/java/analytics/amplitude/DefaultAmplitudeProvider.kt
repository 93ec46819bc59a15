package analytics.amplitude

import android.content.Context
import app.analytics3.AnalyticsConfig
import device.DeviceUtils
import kotlin.collections.w0_2

public class DefaultAmplitudeProvider(
    private val context: Context,
    private val config: AnalyticsConfig,
    private val factory: AmplitudeFactory
) : AmplitudeProvider {

    private fun apiKeyFor(type: ConsentType): String {
        return when {
            // Debug builds use one key for both consent types, checked before the consent type.
            DeviceUtils.isDebug(context) -> config.debugApiKey()
            else -> when (type) {
                ConsentType.CONSENTED -> config.consentedApiKey()
                ConsentType.UNCONSENTED -> config.unconsentedApiKey()
            }
        }
    }

    // Storage provider that always uses its own prefix instead of the requested one.
    private class PrefixPlugin(private val prefix: String) : sc.g_2 {

        private val delegate = oc.f_2()

        override fun b(amplitude: sc.a_2, prefix: String?): sc.f_2 {
            // The requested prefix is ignored, so each instance keeps the prefix it was built
            // with.
            return delegate.b(amplitude, this.prefix)
        }
    }

    /**
     * Each call builds a new instance; nothing is cached here.
     */
    override fun amplitudeFor(type: ConsentType): lc.a_2 = when (type) {
        ConsentType.CONSENTED -> createConsentedAmplitude(context, apiKeyFor(ConsentType.CONSENTED))
        ConsentType.UNCONSENTED -> createUnconsentedAmplitude(context, apiKeyFor(ConsentType.UNCONSENTED))
    }

    private fun createUnconsentedAmplitude(context: Context, apiKey: String): lc.a_2 {
        return lc.b_2.a(apiKey, context) {
            configureUnconsented()
        }.also {
            // The plugin is made after the instance exists because it takes that instance.
            it.d(factory.createEnrichmentPlugin(it, ConsentType.UNCONSENTED))
            // Only the unconsented instance gets this extra B call.
            it.B(w0_2.j())
        }
    }

    private fun lc.c_2.configureUnconsented() {
        M(sc.d_2.EU)
        N(PrefixPlugin("unconsented"))
        L(
            lc.d_2(
                true,
                false,
                false,
                false
            )
        )
        // The unconsented instance gets this chained configuration, while the consented one takes
        // a plain lc.g_2().
        O(
            lc.g_2().c().d().e().f().q().m()
                .g().i().h().j().k().l()
                .m().n().o().p().s()
        )
    }

    private fun createConsentedAmplitude(context: Context, apiKey: String): lc.a_2 {
        return lc.b_2.a(apiKey, context) {
            configureConsented()
        }.also {
            it.d(factory.createEnrichmentPlugin(it, ConsentType.CONSENTED))
        }
    }

    private fun lc.c_2.configureConsented() {
        M(sc.d_2.EU)
        N(PrefixPlugin("consented"))
        L(lc.d_2(
            true,
            false,
            false,
            false
        ))
        O(lc.g_2())
    }
}
