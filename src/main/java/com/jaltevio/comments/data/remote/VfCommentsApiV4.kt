/*
 * Declares Retrofit calls for comment counts and container data keyed by site id, for one
 * container at a time or for many in bulk.
 */
package com.jaltevio.comments.data.remote

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface VfCommentsApiV4 {
    @GET("/v4/livecomments/{siteId}/{containerId}/comments/visible/count")
    suspend fun getCommentsCount(
        @Path("siteId") siteId: String,
        @Path("containerId") containerId: String,
    ): VfCommentsCountResponse

    /**
     * The fixed limit=1 goes out with every request, and the container_id query follows it.
     */
    @GET("/v4/livecomments/{siteId}?limit=1")
    suspend fun getCommentsContainer(
        @Path("siteId") siteId: String,
        @Query("container_id") containerId: String,
    ): VfCommentsContainerResponse

    /**
     * The whole list of container ids forms the request body, and the reply is a list of id and
     * count pairs.
     */
    @POST("/v4/livecomments/{siteId}/content-containers/comment-count-and-status/by-container-ids")
    suspend fun getBulkCommentsCount(
        @Path("siteId") siteId: String,
        @Body containerId: List<String>,
    ): List<VfBulkCommentsCountResponse>
}
