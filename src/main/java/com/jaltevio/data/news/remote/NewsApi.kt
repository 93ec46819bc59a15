/*
 * Retrofit interface for config, article, topic, author, newsletter, podcast and puzzle endpoints.
 * Every call takes its address through @Url, so callers pick the URL at runtime. Calls that return
 * a bare DTO throw on non-2xx responses. Calls wrapped in Response hand the status code to the
 * caller instead. Two calls return a raw ResponseBody that callers parse themselves.
 */
package com.jaltevio.data.news.remote

import com.jaltevio.data.news.remote.model.AppConfigResponseDto
import com.jaltevio.data.news.remote.model.ArticleResponseDto
import com.jaltevio.data.news.remote.model.AuthorBioResponseDto
import com.jaltevio.data.news.remote.model.ConfigResponseDto
import com.jaltevio.data.news.remote.model.HomeConfigResponseDto
import com.jaltevio.data.news.remote.model.LatestTopicResponseDto
import com.jaltevio.data.news.remote.model.MeteredPaywallDateResponseDto
import com.jaltevio.data.news.remote.model.WelveRixResponseDto
import com.jaltevio.data.news.remote.model.PodcastResponseDto
import com.jaltevio.data.news.remote.model.PremiumAuthorsResponseDto
import com.jaltevio.data.news.remote.model.PuzzleResponseDto
import com.jaltevio.data.news.remote.model.TopicConfigResponseDto
import com.jaltevio.data.news.remote.model.TopicResponseDto
import com.jaltevio.data.news.remote.request.LatestNewsRequestBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

interface NewsApi {

    @GET
    suspend fun getConfig(@Url url: String): ConfigResponseDto

    @GET
    suspend fun getHomeConfig(@Url url: String): HomeConfigResponseDto

    @GET
    suspend fun getTopicConfig(@Url url: String): TopicConfigResponseDto

    @GET
    suspend fun getAppConfig(@Url url: String): AppConfigResponseDto

    @GET
    suspend fun getArticle(@Url url: String): ArticleResponseDto

    /**
     * Sends an OkHttp body that is already built, unchanged; the overload below lets the Retrofit
     * converter serialize a LatestNewsRequestBody instead.
     */
    @POST
    suspend fun getLatestNews(@Url url: String, @Body body: RequestBody): Response<LatestTopicResponseDto>

    @POST
    suspend fun getLatestNews(@Url url: String, @Body body: LatestNewsRequestBody): Response<LatestTopicResponseDto>

    /**
     * Sends the stored ETag as If-None-Match; an unchanged resource answers 304 with a null body,
     * which the Response wrapper exposes instead of throwing.
     */
    @GET
    suspend fun getTopic(@Header("If-None-Match") eTag: String,@Url url: String): Response<TopicResponseDto>

    @GET
    suspend fun getAuthorBio(@Url url: String): AuthorBioResponseDto

    @GET
    suspend fun getRemoteTime( @Url url: String): MeteredPaywallDateResponseDto

    /**
     * The body skips any converter, so the caller must read it and close it.
     */
    @GET
    suspend fun getIcons(@Url url: String): ResponseBody

    @PUT
    suspend fun signUpToNewsletter(@Url url: String,@Header("accessToken")token:String,@Body body: RequestBody): ResponseBody

    /**
     * If the caller leaves out noOfArticles, the Kotlin default adds noOfArticles=5 to the query
     * string of the given URL.
     */
    @GET
    suspend fun getWelveRix(@Header("x-api-key")apiKey:String,@Url url: String, @Query("noOfArticles")noOfArticles: String = "5"
    ): Response<WelveRixResponseDto>

    @GET
    suspend fun getPremiumAuthors(@Url url: String): PremiumAuthorsResponseDto

    @GET
    suspend fun getPodcast(@Url url: String): PodcastResponseDto

    @GET
    suspend fun getPuzzles(@Url url: String): Response<PuzzleResponseDto>
}
