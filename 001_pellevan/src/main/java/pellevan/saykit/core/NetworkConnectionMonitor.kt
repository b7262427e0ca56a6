/*
 * Keeps a boolean StateFlow telling whether the active network offers internet over cellular or
 * Wi-Fi. At construction the flow is seeded from the current active network, then the monitor
 * registers itself for callbacks on matching networks. Each callback recomputes the answer from
 * the active network instead of trusting the network it was handed. Declaration order matters:
 * connectivityManager must exist before connectionState, because createConnectionState calls
 * hasConnection.
 */
package pellevan.saykit.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import kotlinx.coroutines.flow.MutableStateFlow

internal class NetworkConnectionMonitor(components: RootComponents) :
    ConnectivityManager.NetworkCallback(),
    ConnectivitySource,
    NetworkConnectionMonitorDependencies by components {

    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val connectionState = createConnectionState()

    /** The connection state as InterstitialLostTracker reads it. */
    @JvmField val connected = connectionState

    /**
     * Runs after the property initializers above, so a callback arriving right after registration
     * already finds connectionState set.
     */
    init {
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build(),
            this
        )
    }

    fun createConnectionState() = createMutableStateFlow(hasConnection())

    fun hasConnection(): Boolean {
        // No active network, or no capabilities for it, counts as disconnected.
        val activeNetwork: Network = connectivityManager.activeNetwork ?: return false
        val capabilities: NetworkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false

        if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return false
        }

        // Internet over any other transport, such as Ethernet, still yields false.
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    fun createMutableStateFlow(hasConnection: Boolean): MutableStateFlow<Boolean> {
        logger.debug("[ConnectionInfo][createMutableStateFlow] hasConnection=$hasConnection")
        return MutableStateFlow(hasConnection)
    }

    override fun onAvailable(network: Network) {
        val hasConnection = hasConnection()
        logger.debug("[ConnectionInfo][onAvailable] hasConnection=$hasConnection")
        connectionState.value = hasConnection
    }

    /**
     * The lost network need not be the active one, so the state is recomputed and may stay true if
     * another network remains.
     */
    override fun onLost(network: Network) {
        val hasConnection = hasConnection()
        logger.debug("[ConnectionInfo][onLost] hasConnection=$hasConnection")
        connectionState.value = hasConnection
    }

    override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
        val hasConnection = hasConnection()
        logger.debug("[ConnectionInfo][onCapabilitiesChanged] hasConnection=$hasConnection")
        connectionState.value = hasConnection
    }
}
