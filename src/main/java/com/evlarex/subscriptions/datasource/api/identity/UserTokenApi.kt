/*
 * Declares a single Retrofit GET call that exchanges an API key and an access token for a response
 * carrying a signature string.
 */
package com.evlarex.subscriptions.datasource.api.identity

import com.evlarex.subscriptions.datasource.api.identity.model.UserTokenResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface UserTokenApi {
    @GET("/api/jwt/piano-jwt-prod-sso/token")
    suspend fun getUserToken(
        @Query("apikey") apiKey: String,
        @Query("access_token") accessToken: String
    ): UserTokenResponse
}
