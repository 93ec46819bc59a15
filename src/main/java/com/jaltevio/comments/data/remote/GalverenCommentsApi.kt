/*
 * Declares the Retrofit endpoints for comment threads: paging, posting comments and replies,
 * fetching chosen or single comments, deleting, and setting or clearing likes, dislikes and flags.
 * Most calls name a thread by a section id and a content container id placed in the path. All
 * methods suspend, so they must run in a coroutine, and Retrofit throws an exception when a
 * response fails.
 */
package com.jaltevio.comments.data.remote

import com.jaltevio.comments.data.model.GalverenCommentsResponse
import com.jaltevio.comments.data.model.GalverenContentContainerResponse
import com.jaltevio.comments.data.model.GalverenPostCommentsRequestBody
import com.jaltevio.comments.data.model.GalverenPostCommentsResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface GalverenCommentsApi {
    /**
     * Sends the page size, sort order and start point as queries on every call, because all three
     * parameters are non-null.
     */
    @GET("/v4/livecomments/{section_id}/{content_container_id}/comments")
    suspend fun getComments(
        @Path("section_id") sectionId: String,
        @Path("content_container_id") contentContainerId: String,
        @Query("limit") limit: Int,
        @Query("sorted_by") sortOption: String,
        @Query("starting_from") startingFrom: String,
    ): GalverenCommentsResponse

    /**
     * Uses the same path as getComments, but POST creates a comment from the body instead of
     * reading the page.
     */
    @POST("/v4/livecomments/{section_id}/{content_container_id}/comments")
    suspend fun createComment(
        @Path("section_id") sectionId: String,
        @Path("content_container_id") contentContainerId: String,
        @Body request: GalverenPostCommentsRequestBody,
    ): GalverenPostCommentsResponse

    /**
     * Posts under an existing comment's path with the createComment body type, which makes the new
     * comment a reply to it.
     */
    @POST("/v4/livecomments/{section_id}/{content_container_id}/comments/{comment_id}")
    suspend fun replayToComment(
        @Path("section_id") sectionId: String,
        @Path("content_container_id") contentContainerId: String,
        @Path("comment_id") commentId: String,
        @Body request: GalverenPostCommentsRequestBody,
    ): GalverenPostCommentsResponse

    /**
     * All requested ids travel in the single uuids value, so callers must join them into one
     * string before calling.
     */
    @GET("/v4/livecomments/{section_id}/{content_container_id}/selection")
    suspend fun getCommentsDetails(
        @Path("section_id") sectionId: String,
        @Path("content_container_id") contentContainerId: String,
        @Query("uuids") contentIds: String,
    ): GalverenCommentsResponse

    /**
     * Returns one Content entry rather than the full response wrapper that the other reads return.
     */
    @GET("/v4/livecomments/{section_id}/{content_container_id}/comments/{comment_id}/single")
    suspend fun getCommentDetails(
        @Path("section_id") sectionId: String,
        @Path("content_container_id") contentContainerId: String,
        @Path("comment_id") commentId: String,
    ): GalverenCommentsResponse.Content

    /**
     * Has no result, so finishing without an exception is the only sign that the server accepted
     * the delete.
     */
    @DELETE("/v4/livecomments/{section_id}/{content_container_id}/comments/{comment_id}")
    suspend fun deleteComment(
        @Path("section_id") sectionId: String,
        @Path("content_container_id") contentContainerId: String,
        @Path("comment_id") commentId: String,
    )

    /**
     * With no leading slash, Retrofit resolves this path against the base URL's own path, while
     * the other paths start at the host root.
     */
    @GET("v4/livecomments/{section_id}/{user_id}/recent")
    suspend fun userRecentComments(
        @Path("section_id") sectionId: String,
        @Path("user_id") userId: String,
        @Query("limit") limit: Int,
    ): GalverenCommentsResponse

    /**
     * POST sets the like and the DELETE on the same path clears it; dislike and flag follow the
     * same set and clear pattern.
     */
    @POST("/v4/livecomments/{section_id}/{content_container_id}/comments/{comment_id}/like")
    suspend fun likeComment(
        @Path("section_id") sectionId: String,
        @Path("content_container_id") contentContainerId: String,
        @Path("comment_id") commentId: String,
    )

    @DELETE("/v4/livecomments/{section_id}/{content_container_id}/comments/{comment_id}/like")
    suspend fun deleteCommentLike(
        @Path("section_id") sectionId: String,
        @Path("content_container_id") contentContainerId: String,
        @Path("comment_id") commentId: String,
    )

    @POST("/v4/livecomments/{section_id}/{content_container_id}/comments/{comment_id}/dislike")
    suspend fun dislikeComment(
        @Path("section_id") sectionId: String,
        @Path("content_container_id") contentContainerId: String,
        @Path("comment_id") commentId: String,
    )

    @DELETE("/v4/livecomments/{section_id}/{content_container_id}/comments/{comment_id}/dislike")
    suspend fun deleteCommentDislike(
        @Path("section_id") sectionId: String,
        @Path("content_container_id") contentContainerId: String,
        @Path("comment_id") commentId: String,
    )

    @POST("/v4/livecomments/{section_id}/{content_container_id}/comments/{comment_id}/flag")
    suspend fun flagComment(
        @Path("section_id") sectionId: String,
        @Path("content_container_id") contentContainerId: String,
        @Path("comment_id") commentId: String,
    )

    @DELETE("/v4/livecomments/{section_id}/{content_container_id}/comments/{comment_id}/flag")
    suspend fun deleteCommentFlag(
        @Path("section_id") sectionId: String,
        @Path("content_container_id") contentContainerId: String,
        @Path("comment_id") commentId: String,
    )

    /**
     * The fixed limit=0 stays in the URL, and Retrofit appends container_id after it on every
     * request.
     */
    @GET("/v4/livecomments/{section_id}?limit=0")
    suspend fun getCommentsContainer(
        @Path("section_id") sectionId: String,
        @Query("container_id") containerId: String,
    ): GalverenContentContainerResponse

    /**
     * Sends the uuid as a query rather than a path segment, and returns only the Container part of
     * the reply.
     */
    @GET("/v4/livecomments/{section_id}/contentcontainer/uuid")
    suspend fun getContainerByContentContainerId(
        @Path("section_id") sectionId: String,
        @Query("content_container_uuid") contentContainerId: String,
    ): GalverenContentContainerResponse.Container
}
