/*
 * Declares Retrofit calls addressed by site id, one fetching a single user by numeric id and one
 * logging in with a request body.
 */
package com.jaltevio.comments.data.remote

import com.jaltevio.comments.data.model.GalverenUserLoginRequestBody
import com.jaltevio.comments.data.model.GalverenUserLoginResponse
import com.jaltevio.comments.data.model.GalverenUserResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface GalverenUsersApi {
    /**
     * userId is a Long, which Retrofit turns into its decimal text when it substitutes it into the
     * path.
     */
    @GET("/v2/{siteId}/users/{userId}")
    suspend fun getUser(
        @Path("siteId") siteId: String,
        @Path("userId") userId: Long,
    ): GalverenUserResponse

    /**
     * Exchanges a LoginRadius credential for a Galveren login response on the given site.
     */
    @POST("/v2/{siteId}/users/login/loginradius")
    suspend fun login(
        @Path("siteId") siteId: String,
        @Body request: GalverenUserLoginRequestBody,
    ): GalverenUserLoginResponse
}
