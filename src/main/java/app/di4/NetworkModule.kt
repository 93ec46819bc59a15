/*
 * Builds Retrofit service clients that share the given OkHttpClient, and builds the splash image
 * URL. The sponsorship API uses a plain Gson converter, while the news, Mantis and Instagram APIs
 * go through newsRetrofit, whose Gson instance hands article content and lead media DTOs to
 * ArticleContentDeserializer. Every provider builds a new Retrofit instance on each call, so a
 * caller that wants a single instance must keep the one it gets.
 */
package app.di4

import app.features.AppInfo
import app.subscription.AppConfig
import com.jaltevio.main.remote.SponsorshipApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import com.google.gson.GsonBuilder
import com.jaltevio.data.news.remote.InstagramApi
import com.jaltevio.data.news.remote.MantisApi
import com.jaltevio.data.news.remote.NewsApi
import com.jaltevio.data.news.remote.model.content.ArticleContentDeserializer
import com.jaltevio.data.news.remote.model.content.ArticleContentDto
import com.jaltevio.data.news.remote.model.content.LeadMediaContentDto

object NetworkModule {

    /**
     * Returns the builder unbuilt so the caller finishes it with build(); Retrofit's baseUrl
     * rejects a URL whose path does not end in "/".
     */
    private fun newRetrofitBuilder(
        client: OkHttpClient,
        baseUrl: String,
    ): Retrofit.Builder =
        Retrofit.Builder()
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseUrl)

    /**
     * Same base URL as the news services, but without the custom content type adapters.
     */
    fun provideSponsorshipApi(okHttpClient: OkHttpClient, appInfo: AppInfo): SponsorshipApi =
        newRetrofitBuilder(client = okHttpClient, baseUrl = appInfo.baseUrl)
            .build()
            .create(SponsorshipApi::class.java)

    /**
     * Debug builds use the dev image. The "publication_id" placeholder is replaced with
     * flavorConfig.publicationId. The image is served under the base URL (the base_url setting).
     */
    fun splashImageUrl(flavorConfig: AppConfig, appInfo: AppInfo): String =
        (if (appInfo.isDebug)
            "${appInfo.baseUrl}appsplashscreen.dev/publication_id/android/image.png"
        else
            "${appInfo.baseUrl}appsplashscreen/publication_id/android/image.png")
            .replace("publication_id", flavorConfig.publicationId)

    /** News, Mantis and Instagram services: Gson, with article content blocks read by their type label. */
    private fun newsRetrofit(client: OkHttpClient, baseUrl: String): Retrofit =
        Retrofit.Builder()
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder()
                .registerTypeAdapter(ArticleContentDto::class.java, ArticleContentDeserializer())
                .registerTypeAdapter(LeadMediaContentDto::class.java, ArticleContentDeserializer())
                .create()))
            .baseUrl(baseUrl)
            .build()

    /**
     * News and Mantis share the base URL and converter setup, yet each call creates its own
     * Retrofit and Gson.
     */
    fun provideNewsApi(okHttpClient: OkHttpClient, appInfo: AppInfo): NewsApi =
        newsRetrofit(okHttpClient, appInfo.baseUrl).create(NewsApi::class.java)

    fun provideMantisApi(okHttpClient: OkHttpClient, appInfo: AppInfo): MantisApi =
        newsRetrofit(okHttpClient, appInfo.baseUrl).create(MantisApi::class.java)

    /** [instagramBaseUrl] is the oEmbed host, ending in "/". */
    fun provideInstagramApi(okHttpClient: OkHttpClient, instagramBaseUrl: String): InstagramApi =
        newsRetrofit(okHttpClient, instagramBaseUrl).create(InstagramApi::class.java)
}
