/*
 * Retrofit interface that fetches Instagram oEmbed data for a post URL, sending the access token
 * as a query parameter.
 */
package com.jaltevio.data.news.remote

import com.jaltevio.data.news.remote.model.InstagramEmbedResponseDto
import retrofit2.http.GET
import retrofit2.http.Query

interface InstagramApi {
    @GET("v16.0/instagram_oembed/")
    suspend fun getEmbed(
        @Query("url")url:String,
        @Query("access_token")accessToken:String
    ): InstagramEmbedResponseDto
}
