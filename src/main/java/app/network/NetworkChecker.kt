/*
 * Reports whether the active network can carry traffic. The result is false when the
 * ConnectivityManager is null, there is no active network, or its capabilities are null.
 */
package app.network

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

class NetworkChecker(
    val connectivityManager: ConnectivityManager?
) {
    fun hasNetwork(): Boolean =
        connectivityManager?.let { connectivityManager ->
            connectivityManager.activeNetwork.let { activeNet ->
                val capabilities = connectivityManager.getNetworkCapabilities(activeNet)
                // Wi-Fi and cellular count without checking the internet capability. A VPN counts
                // only with NET_CAPABILITY_INTERNET, so a VPN lacking it yields false.
                capabilities != null &&
                    (
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            (
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) &&
                                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                )
                        )
            }
        } ?: false
}
