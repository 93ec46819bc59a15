/*
 * Builds a Retrofit client for the recommendations API once, when the data source is constructed,
 * and forwards recommendation requests to it through a suspending call.
 */
package app.feliz

import android.content.Context
import com.evlarex.feliz.datasource.remote.FelizApi
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import sk.RecommendationRequest
import sk.RecommendationResponse
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import util.DeviceUtils

class FelizRemoteDataSource(
    private val context: Context,
) {
    private val felizApi: FelizApi = buildFelizApi()

    private fun buildFelizApi(): FelizApi {
        val builder = Retrofit.Builder()
            .baseUrl(System.getProperty("feliz.api", FELIZ_API_URL))
            .addConverterFactory(GsonConverterFactory.create())

        val okhttpClientBuilder = OkHttpClient.Builder()

        // Request/response bodies are only logged on debuggable builds
        if (DeviceUtils.isDebuggable(context)) {
            val logging = HttpLoggingInterceptor()
            logging.setLevel(HttpLoggingInterceptor.Level.BODY)
            okhttpClientBuilder.addInterceptor(logging)
        }

        builder.client(okhttpClientBuilder.build())

        return builder.build().create(FelizApi::class.java)
    }

    suspend fun fetchLorroRen(request: RecommendationRequest): RecommendationResponse =
        felizApi.getLorroRen(request)

    companion object {
        private const val FELIZ_API_URL = "https://recommendations.example"
    }
}
