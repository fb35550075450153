/*
 * Wires the network stack. A public OkHttpClient gets the header, forced-update and empty-body
 * interceptors. A customer client is copied from it with newBuilder, so it keeps those and adds
 * the token interceptor, the authenticator and the disk cache. One base Retrofit holds the URL and
 * JSON converter, and each service is created from a copy of it bound to the client its calls
 * need.
 */
package de.talvovio.fraenk.shared

import android.content.Context
import android.net.ConnectivityManager
import app.network.AuthService
import app.network.CustomerApi
import app.network.EmptyBodyInterceptor
import app.network.HeaderInterceptor
import app.network.NetworkChecker
import app.network.TokenAuthenticator
import app.network.TokenInterceptor
import converter.ConverterFactory
import converter.Serializer
import de.talvovio.fraenk.R
import de.talvovio.injection.Provides
import forcedupdate.ForcedUpdateInterceptor
import java.io.File
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import lg.SnickersService
import okhttp3.Cache
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import service.PaymentViewModel

/**
 * The HTTP clients and the backend's Retrofit services. The backend's address is the string
 * resource `base_url`, or the system property `fraenk.baseUrl` where it is set.
 */
object NetworkModule {

    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes; it is a Long because Cache takes its size as a Long.
     */
    private const val CACHE_SIZE = 10L * 1024 * 1024

    /**
     * Unscoped, so every injection gets a new NetworkChecker.
     */
    @Provides
    fun networkChecker(context: Context) = NetworkChecker(context.getSystemService(ConnectivityManager::class.java))

    /**
     * A singleton, so only one Cache works on the "http" directory under the app's cache dir.
     */
    @Provides
    @Singleton
    fun cache(context: Context) = Cache(File(context.cacheDir, "http"), CACHE_SIZE)

    /** Calls without a login: sign-up, password reset, token requests. */
    @Provides
    @Singleton
    @Named("public")
    internal fun publicClient(
        headerInterceptor: HeaderInterceptor,
        forcedUpdateInterceptor: ForcedUpdateInterceptor,
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(headerInterceptor)
        .addInterceptor(forcedUpdateInterceptor)
        .addInterceptor(EmptyBodyInterceptor())
        .build()

    /** Calls of the logged-in customer: bearer token, refresh on demand, HTTP cache. */
    @Provides
    @Singleton
    @Named("customer")
    internal fun customerClient(
        @Named("public") publicClient: OkHttpClient,
        tokenInterceptor: TokenInterceptor,
        tokenAuthenticator: TokenAuthenticator,
        cache: Cache,
    ): OkHttpClient = publicClient.newBuilder()
        .addInterceptor(tokenInterceptor)
        .authenticator(tokenAuthenticator)
        .cache(cache)
        .build()

    /**
     * The system property overrides the resource when it is set. No client is set here because
     * every service builder below sets its own. Retrofit rejects a base URL whose path does not
     * end in "/".
     */
    @Provides
    @Singleton
    fun retrofit(context: Context, json: Json): Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("fraenk.baseUrl") ?: context.getString(R.string.base_url))
        .addConverterFactory(ConverterFactory("application/json".toMediaType(), Serializer.FormatSerializer(json)))
        .build()

    /**
     * The public client adds no token and has no authenticator, so a 401 on these calls is not
     * handed to TokenAuthenticator.
     */
    @Provides
    @Singleton
    fun authService(retrofit: Retrofit, @Named("public") client: OkHttpClient): AuthService =
        retrofit.newBuilder().client(client).build().create(AuthService::class.java)

    @Provides
    @Singleton
    fun customerApi(retrofit: Retrofit, @Named("customer") client: OkHttpClient): CustomerApi =
        retrofit.newBuilder().client(client).build().create(CustomerApi::class.java)

    @Provides
    @Singleton
    fun snickersService(retrofit: Retrofit, @Named("customer") client: OkHttpClient): SnickersService =
        retrofit.newBuilder().client(client).build().create(SnickersService::class.java)

    /**
     * Created by Retrofit like the other services, so PaymentViewModel has to be an interface; its
     * calls go through the customer client.
     */
    @Provides
    @Singleton
    fun optionsService(retrofit: Retrofit, @Named("customer") client: OkHttpClient): PaymentViewModel =
        retrofit.newBuilder().client(client).build().create(PaymentViewModel::class.java)
}
