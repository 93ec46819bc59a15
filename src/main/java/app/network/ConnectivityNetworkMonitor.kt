/*
 * Reports whether the device is online, as a flow and as a one-off check. The flow registers a
 * callback for internet-capable networks and sends the current validated state. The callback then
 * sends updates as networks appear or drop. Unregistering happens when the collector cancels.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.core.content.ContextCompat
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

class ConnectivityNetworkMonitor(
    private val context: Context,
) : NetworkMonitor {

    override val online: Flow<Boolean> = callbackFlow {
        val connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager::class.java)

        // Without a ConnectivityManager the flow emits a single false and completes.
        if (connectivityManager == null) {
            channel.trySend(false)
            channel.close()
            return@callbackFlow
        }

        val callback = OnlineStatusCallback(this)
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        // Registering before sending the initial state means a change in between is still
        // delivered; distinctUntilChanged then drops any repeated value.
        connectivityManager.registerNetworkCallback(request, callback)
        channel.trySend(connectivityManager.isUsableNetwork())

        // Unregisters the callback when collection stops, so it does not outlive the flow.
        awaitClose {
            connectivityManager.unregisterNetworkCallback(callback)
        }
    }.distinctUntilChanged()

    override fun isOnline(): Boolean =
        ContextCompat.getSystemService(context, ConnectivityManager::class.java)?.isUsableNetwork() == true

    private fun ConnectivityManager.isUsableNetwork(): Boolean {
        // Online here means the active network exists and has been validated, not just connected.
        val active = activeNetwork ?: return false
        val capabilities = getNetworkCapabilities(active) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    private class OnlineStatusCallback(
        private val producer: ProducerScope<Boolean>,
    ) : ConnectivityManager.NetworkCallback() {

        /**
         * Tracks the available networks so that losing one of two still reports true.
         */
        private val activeNetworks = linkedSetOf<Network>()

        override fun onAvailable(network: Network) {
            activeNetworks += network
            producer.channel.trySend(true)
        }

        override fun onLost(network: Network) {
            activeNetworks -= network
            producer.channel.trySend(activeNetworks.isNotEmpty())
        }
    }
}
