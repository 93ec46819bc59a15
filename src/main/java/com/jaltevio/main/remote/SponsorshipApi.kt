/*
 * Retrofit interface that fetches a sponsorship ad with a GET to a full URL given per call,
 * returning the raw body with its status.
 */
package com.jaltevio.main.remote

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import retrofit2.http.Url

interface SponsorshipApi {
    @GET
    suspend fun getSponsorshipAd(
        @Header("Content-Type") contentType: String = "image/png",
        @Url url: String,
        @Query("request_number") requestNumber: Int = 1
    ): Response<ResponseBody>
}
