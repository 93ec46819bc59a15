/*
 * Creates Retrofit service implementations that decode JSON with one shared parser. By default
 * each uses a new OkHttp client carrying logging and the injected user-agent interceptor.
 */
package app.network2

import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

class ServiceFactory(private val userAgentInterceptor: UserAgentInterceptor) {
    companion object {
        /**
         * Unknown JSON fields are skipped instead of failing decoding, so extra server fields do
         * not break models.
         */
        val json = Json { ignoreUnknownKeys = true }
    }

    fun <T> createService(
        service: Class<T>,
        baseUrl: String,
        debug: Boolean = false,
        okHttpClient: OkHttpClient = client(debug)
    ): T {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .client(okHttpClient)
            .build()
            .create(service)
    }

    fun loggingInterceptor(debugMode: Boolean): Interceptor = HttpLoggingInterceptor().apply {
        level = when (debugMode) {
            true -> HttpLoggingInterceptor.Level.BODY
            // Outside debug nothing is logged, unlike HttpClientFactory, which still logs at
            // BASIC.
            false -> HttpLoggingInterceptor.Level.NONE
        }
    }

    fun client(debugMode: Boolean): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor(debugMode))
            .addInterceptor(userAgentInterceptor)
            .build()
    }
}
