/*
 * Reports whether the device has an active network connection, as a feature toggle whose isEnabled
 * value is computed again on every read.
 */
package app.domains

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import app.logging.FeatureToggle
import app.time2.VersionCheck

class NetworkConnectivityChecker(private val context: Context) : FeatureToggle {

    @Suppress("DEPRECATION")
    override val isEnabled: Boolean get() {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // On API 23 and later, only a Wi-Fi or cellular transport counts as connected and any
        // other transport gives false; older versions use the deprecated NetworkInfo.isConnected.
        return if (VersionCheck.isAtLeast(Build.VERSION_CODES.M)) {
            // False when there is no active network or its capabilities are unavailable.
            val activeNetwork = connectivityManager.activeNetwork ?: return false
            val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false

            return when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                else -> false
            }
        } else {
            val info = connectivityManager.activeNetworkInfo ?: return false
            info.isConnected
        }
    }
}
