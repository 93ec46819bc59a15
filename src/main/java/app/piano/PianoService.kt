package app.piano

import app.subscription.PaywallProvider
import com.evlarex.subscriptions.datasource.api.piano.PianoNetwDataSource
import com.evlarex.subscriptions.datasource.api.piano.model.PianoAccess
import com.evlarex.subscriptions.datasource.api.piano.model.PianoConversion
import com.evlarex.subscriptions.datasource.api.piano.model.PurchaseData
import javax.inject.Provider
import result.Result as d_2

interface PianoService {
    /**
     * Creates a conversion event in Piano.
     *
     * @param termId The term ID of the purchase.
     * @param purchase The confirmed [PurchaseData] object.
     * @param campaignId The campaign ID.
     * @param signature The optional purchase signature.
     * @return A result containing the [PianoConversion] on success, or a [Throwable] on failure.
     */
    suspend fun createExternalConversion(
        termId: String,
        purchase: PurchaseData,
        campaignId: String?,
        signature: String? = null
    ): d_2<PianoConversion, Throwable>

    /**
     * Fetches the user's access in Piano.
     *
     * @param pianoResId The Piano resource ID for the user.
     * @return A result containing the [PianoAccess] on success, or a [Throwable] on failure.
     */
    suspend fun checkAccess(pianoResId: String): d_2<PianoAccess, Throwable>

    /**
     * Updates the user's marketing opt-out status in Piano.
     */
    suspend fun updateUser(userId: String, didOptOutOfMarketing: Boolean): d_2<Unit, Throwable>

    /**
     * Resets the service state.
     */
    fun clearToken()

    /**
     * Picks the Piano implementation at call time from the configured paywall provider.
     */
    class PianoServiceProvider(
        private val premiumConfig: PaywallProvider,
        private val pianoDataSource: Provider<PianoNetwDataSource>
    ) {
        fun resolve(): PianoService {
            // Re-evaluated on every call, so a provider change takes effect without rebuilding
            // this provider.
            return when(premiumConfig.provider) {
                PaywallProvider.Provider.Piano -> {
                    // Resolved lazily, so the network data source is only created when Piano is
                    // the active provider.
                    pianoDataSource.get()
                }
                else -> UnsupportedPianoService()
            }
        }
    }
}
