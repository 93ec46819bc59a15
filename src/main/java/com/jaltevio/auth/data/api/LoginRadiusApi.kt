/*
 * Declares Retrofit calls that each take their full URL through @Url, so the client's base URL
 * does not apply to them. The API key goes in a header for the refresh and as a query parameter
 * for consents.
 */
package com.jaltevio.auth.data.api

import com.google.gson.annotations.SerializedName
import com.jaltevio.auth.model.ConsentFormsResponse
import com.jaltevio.auth.model.ProxyNewsApiBody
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

/**
 * Sign-in calls the SDK does not make: token refresh through the publisher proxy and consents.
 */
interface LoginRadiusApi {
    /**
     * Returns Response, so a failed refresh arrives as a non-2xx result, not as an exception.
     */
    @POST
    suspend fun refreshAccessToken(
        @Url url: String,
        @Body body: ProxyNewsApiBody,
        @Header("x-api-key") apiKey: String,
    ): Response<RefreshTokenResponse>

    /**
     * The token goes into Authorization exactly as passed, so the caller supplies any scheme
     * prefix.
     */
    @PUT
    suspend fun acceptConsents(
        @Url url: String,
        @Query("apikey") apiKey: String,
        @Header("Authorization") accessToken: String,
        @Body body: RequestBody,
    ): Response<ResponseBody>

    /**
     * Returns the decoded body directly, so a non-2xx status throws HttpException from the suspend
     * call.
     */
    @GET
    suspend fun activeConsents(@Url url: String, @Query("apikey") apiKey: String): List<ConsentFormsResponse>

    /**
     * Gson maps the snake_case JSON names onto these properties.
     */
    data class RefreshTokenResponse(
        @SerializedName("access_token") val accessToken: String,
        @SerializedName("refresh_token") val refreshToken: String,
    )
}
