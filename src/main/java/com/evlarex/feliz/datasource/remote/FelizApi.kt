/*
 * A Retrofit interface that posts a recommendation request as a JSON body and suspends until the
 * decoded recommendation response arrives.
 */
package com.evlarex.feliz.datasource.remote

import sk.RecommendationRequest
import sk.RecommendationResponse
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Used to request data remotely.
 */
interface FelizApi {
    /**
     * These fixed headers are sent on every call.
     */
    @Headers(
        "authority: api.example",
        "content-type: application/json",
    )
    @POST("/reach-apps/rootEvent")
    suspend fun getLorroRen(
        @Body request: RecommendationRequest,
    ): RecommendationResponse
}
