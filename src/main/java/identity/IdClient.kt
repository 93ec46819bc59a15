package identity

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/** Reads the device's advertising id; null when it is unavailable or the user limits ad tracking. */
interface IdClient {
    suspend fun advertisingId(context: Context): String?

    class Impl : IdClient {
        override suspend fun advertisingId(context: Context): String? =
            runCatching { AdvertisingIdClient.getAdvertisingIdInfo(context) }.getOrNull()
                ?.takeUnless { it.isLimitAdTrackingEnabled }?.id
    }
}
