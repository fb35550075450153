/*
 * Stamps every outgoing request with fixed client headers: tenant, OS name and app version, plus
 * device model, vendor and OS release read from android.os.Build.
 */
package app.network

import android.os.Build
import de.talvovio.injection.ApplicationScope
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.Response

@ApplicationScope
@Singleton
internal class HeaderInterceptor @Inject constructor() : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val builder = originalRequest.newBuilder()

        with(builder) {
            // header() replaces any existing value with the same name, so a caller cannot send a
            // second copy of these headers.
            header("X-Tenant", "fraenk")
            header("X-App-OS", "Android")
            header("X-App-Device", Build.MODEL)
            header("X-App-Device-Vendor", Build.MANUFACTURER)
            header("X-App-OS-Version", Build.VERSION.RELEASE)
            header("X-App-Version", "1.7.5")
        }

        return chain.proceed(builder.build())
    }
}
