/*
 * Retrofit interface with one POST call that sends a raw body to a caller-given URL.
 */
package com.jaltevio.data.news.remote

import com.jaltevio.data.news.remote.model.MantisDataResponseDto
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface MantisApi {

    /**
     * Returning Response means non-2xx statuses reach the caller instead of being thrown.
     */
    @POST
    suspend fun getMantisRequestData(@Url url: String,@Header("x-api-key")apiKey:String,@Body body: RequestBody)
            : Response<MantisDataResponseDto>
}
