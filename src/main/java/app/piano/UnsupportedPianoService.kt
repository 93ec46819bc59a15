/*
 * PianoServiceProvider returns this PianoService when the configured paywall provider is not
 * Piano. Every suspend call returns a Failure carrying the same unsupported-publication exception
 * and makes no network call.
 */
package app.piano

import com.evlarex.subscriptions.datasource.api.piano.model.PianoAccess
import com.evlarex.subscriptions.datasource.api.piano.model.PianoConversion
import com.evlarex.subscriptions.datasource.api.piano.model.PurchaseData
import result.Failure as a_2
import result.Result as d_2

class UnsupportedPianoService : PianoService {
    override suspend fun createExternalConversion(
        termId: String,
        purchase: PurchaseData,
        campaignId: String?,
        signature: String?
    ): d_2<PianoConversion, Throwable> {
        return a_2(Exception("Piano is not supported for the current publication"))
    }

    /**
     * No token is cached here, so there is nothing to reset.
     */
    override fun clearToken() {}

    override suspend fun checkAccess(pianoResId: String): d_2<PianoAccess, Throwable> {
        return a_2(Exception("Piano is not supported for the current publication"))
    }

    override suspend fun updateUser(
        userId: String,
        didOptOutOfMarketing: Boolean
    ): d_2<Unit, Throwable> {
        return a_2(Exception("Piano is not supported for the current publication"))
    }
}
