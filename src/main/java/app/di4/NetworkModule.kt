package app.di4

import app.features.AppInfo
import app.subscription.AppConfig
import com.jaltevio.main.remote.SponsorshipApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NetworkModule {

    /**
     * Responses are parsed with Gson. Retrofit's baseUrl requires the URL to end with "/", or
     * build() throws.
     */
    private fun newRetrofitBuilder(
        client: OkHttpClient,
        baseUrl: String,
    ): Retrofit.Builder =
        Retrofit.Builder()
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseUrl)

    fun provideSponsorshipApi(okHttpClient: OkHttpClient, appInfo: AppInfo): SponsorshipApi =
        newRetrofitBuilder(client = okHttpClient, baseUrl = appInfo.baseUrl)
            .build()
            .create(SponsorshipApi::class.java)

    /**
     * Debug builds use the dev host. The "publication_id" placeholder is replaced with
     * flavorConfig.privacyUrl.
     */
    fun splashImageUrl(flavorConfig: AppConfig, appInfo: AppInfo): String =
        (if (appInfo.isDebug)
            "https://appsplashscreen.dev.publisher.example/publication_id/android/image.png"
        else
            "https://appsplashscreen.publisher.example/publication_id/android/image.png")
            .replace("publication_id", flavorConfig.privacyUrl)
}
