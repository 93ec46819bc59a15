/*
 * Declares suspending calls that read and change comments, each scoped by a section UUID and, in
 * most calls, a content container UUID. Every call returns a Result holding either the decoded
 * response or a Throwable, so failures come back as values for the caller to check rather than as
 * exceptions. Like and dislike each have a matching delete call, and all four return Unit on
 * success.
 */
package app.comments.api

import com.jaltevio.comments.data.model.GalverenCommentsResponse
import com.jaltevio.comments.data.model.GalverenContentContainerResponse
import com.jaltevio.comments.data.model.GalverenPostCommentsRequestBody
import com.jaltevio.comments.data.model.GalverenPostCommentsResponse
import result.Result

interface GalverenCommentsApi2 {
    suspend fun postComment(
        sectionUuid: String,
        contentContainerUuid: String,
        request: GalverenPostCommentsRequestBody,
    ): Result<GalverenPostCommentsResponse, Throwable>

    /**
     * Takes the same request body and returns the same response type as postComment, with
     * commentUuid as the one extra parameter.
     */
    suspend fun postCommentReply(
        sectionUuid: String,
        contentContainerUuid: String,
        commentUuid: String,
        request: GalverenPostCommentsRequestBody,
    ): Result<GalverenPostCommentsResponse, Throwable>

    /**
     * When the caller omits limit, it defaults to 100.
     */
    suspend fun getUserRecentActivity(
        sectionUuid: String,
        userUuid: String,
        limit: Int = 100,
    ): Result<GalverenCommentsResponse, Throwable>

    suspend fun deleteCommentDislike(
        sectionUuid: String,
        contentContainerUuid: String,
        commentUuid: String,
    ): Result<Unit, Throwable>

    suspend fun deleteCommentLike(
        sectionUuid: String,
        contentContainerUuid: String,
        commentUuid: String,
    ): Result<Unit, Throwable>

    suspend fun dislikeComment(
        sectionUuid: String,
        contentContainerUuid: String,
        commentUuid: String,
    ): Result<Unit, Throwable>

    suspend fun flagComment(
        sectionUuid: String,
        contentContainerUuid: String,
        commentUuid: String,
    ): Result<Unit, Throwable>

    /**
     * Takes one contentUuid and returns a single Content. getCommentsDetails instead takes
     * contentUuids as one string and returns a whole response.
     */
    suspend fun getCommentDetails(
        sectionUuid: String,
        contentContainerUuid: String,
        contentUuid: String,
    ): Result<GalverenCommentsResponse.Content, Throwable>

    /**
     * Unlike getUserRecentActivity, limit has no default here, so every caller must pass the page
     * size, the sort option and the starting point.
     */
    suspend fun getComments(
        sectionUuid: String,
        contentContainerUuid: String,
        limit: Int,
        sortOption: String,
        startingFrom: String,
    ): Result<GalverenCommentsResponse, Throwable>

    /**
     * Takes the container as a plain string and returns the container response, not the comments
     * in it.
     */
    suspend fun getCommentsContainer(
        sectionUuid: String,
        container: String,
    ): Result<GalverenContentContainerResponse, Throwable>

    suspend fun getCommentsDetails(
        sectionUuid: String,
        contentContainerUuid: String,
        contentUuids: String,
    ): Result<GalverenCommentsResponse, Throwable>

    suspend fun likeComment(
        sectionUuid: String,
        contentContainerUuid: String,
        commentUuid: String,
    ): Result<Unit, Throwable>
}
