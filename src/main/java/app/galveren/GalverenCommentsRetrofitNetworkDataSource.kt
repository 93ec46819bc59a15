/*
 * Implements GalverenCommentsApi2 by forwarding each call to a GalverenCommentsApi service built
 * by ServiceFactory, returning the outcome as a Result instead of throwing. The service is created
 * once, on first use, from a client chosen by the debuggable flag read from the Context, with the
 * authorization interceptor added so every request passes through it. Each method wraps the
 * service's return value in Success and any caught Throwable in Failure. postComment,
 * postCommentReply and getComments pass the error through toGalverenApiException first, while the
 * others return it unchanged.
 */
package app.galveren

import android.content.Context
import com.jaltevio.comments.data.model.GalverenCommentsResponse
import com.jaltevio.comments.data.model.GalverenContentContainerResponse
import com.jaltevio.comments.data.model.GalverenPostCommentsRequestBody
import com.jaltevio.comments.data.model.GalverenPostCommentsResponse
import com.jaltevio.comments.data.remote.GalverenCommentsApi
import app.network2.ServiceFactory
import result.Failure
import result.Result
import result.Success
import util.DeviceUtils
import app.comments.api.GalverenCommentsApi2

class GalverenCommentsRetrofitNetworkDataSource(
    private val context: Context,
    private val serviceFactory: ServiceFactory,
    private val authorizationInterceptor: AuthorizationInterceptor,
) : GalverenCommentsApi2 {

    /**
     * Built lazily, so no client or service exists until the first API call; Kotlin's default lazy
     * is synchronized, so concurrent first calls share one instance.
     */
    private val api by lazy { createApi() }

    private fun createApi(): GalverenCommentsApi {
        val okHttpClient =
            serviceFactory.client(DeviceUtils.isDebuggable(context)).newBuilder().addInterceptor(authorizationInterceptor).build()
        return serviceFactory.createService(
            service = GalverenCommentsApi::class.java,
            baseUrl = System.getProperty("galveren.comments", "https://livecomments.galveren.co"),
            okHttpClient = okHttpClient
        )
    }

    override suspend fun postComment(
        sectionUuid: String,
        contentContainerUuid: String,
        request: GalverenPostCommentsRequestBody
    ): Result<GalverenPostCommentsResponse, Throwable> = try {
        // The caught error is passed through toGalverenApiException before being wrapped, unlike
        // most methods here, which return the caught Throwable as is.
        Success(api.createComment(sectionUuid, contentContainerUuid, request))
    } catch (e: Throwable) {
        Failure(toGalverenApiException(e))
    }

    override suspend fun postCommentReply(
        sectionUuid: String,
        contentContainerUuid: String,
        commentUuid: String,
        request: GalverenPostCommentsRequestBody
    ): Result<GalverenPostCommentsResponse, Throwable> = try {
        // Uses the same error mapping as postComment; commentUuid is passed third, between the
        // container UUID and the request body.
        Success(api.replayToComment(sectionUuid, contentContainerUuid, commentUuid, request))
    } catch (e: Throwable) {
        Failure(toGalverenApiException(e))
    }

    override suspend fun getUserRecentActivity(
        sectionUuid: String,
        userUuid: String,
        limit: Int
    ): Result<GalverenCommentsResponse, Throwable> = try {
        // limit is handed to the service unchanged with no range check here, and failures are
        // returned without mapping.
        Success(api.userRecentComments(sectionUuid, userUuid, limit))
    } catch (e: Throwable) {
        Failure(e)
    }

    override suspend fun deleteCommentDislike(
        sectionUuid: String,
        contentContainerUuid: String,
        commentUuid: String
    ): Result<Unit, Throwable> = try {
        // Success(Unit) signals only that the service call returned without throwing; no response
        // body is examined.
        Success(api.deleteCommentDislike(sectionUuid, contentContainerUuid, commentUuid))
    } catch (e: Throwable) {
        Failure(e)
    }

    override suspend fun deleteCommentLike(
        sectionUuid: String,
        contentContainerUuid: String,
        commentUuid: String
    ): Result<Unit, Throwable> = try {
        Success(api.deleteCommentLike(sectionUuid, contentContainerUuid, commentUuid))
    } catch (e: Throwable) {
        Failure(e)
    }

    override suspend fun dislikeComment(
        sectionUuid: String,
        contentContainerUuid: String,
        commentUuid: String
    ): Result<Unit, Throwable> = try {
        Success(api.dislikeComment(sectionUuid, contentContainerUuid, commentUuid))
    } catch (e: Throwable) {
        Failure(e)
    }

    override suspend fun flagComment(sectionUuid: String, contentContainerUuid: String, commentUuid: String): Result<Unit, Throwable> = try {
        // Follows the same pattern as the like and dislike calls: Success(Unit) on return,
        // otherwise the raw Throwable.
        Success(api.flagComment(sectionUuid, contentContainerUuid, commentUuid))
    } catch (e: Throwable) {
        Failure(e)
    }

    /**
     * This is not an override, so it can be called only through this class, not through
     * GalverenCommentsApi2.
     */
    suspend fun getContainerByContentContainerId(
        sectionUuid: String,
        contentContainerUuid: String
    ): Result<GalverenContentContainerResponse.Container, Throwable> = try {
        // Failures are returned without mapping.
        Success(api.getContainerByContentContainerId(sectionUuid, contentContainerUuid))
    } catch (e: Throwable) {
        Failure(e)
    }

    override suspend fun getCommentDetails(
        sectionUuid: String,
        contentContainerUuid: String,
        contentUuid: String
    ): Result<GalverenCommentsResponse.Content, Throwable> = try {
        Success(api.getCommentDetails(sectionUuid, contentContainerUuid, contentUuid))
    } catch (e: Throwable) {
        Failure(e)
    }

    override suspend fun getComments(
        sectionUuid: String,
        contentContainerUuid: String,
        limit: Int,
        sortOption: String,
        startingFrom: String
    ): Result<GalverenCommentsResponse, Throwable> = try {
        // sortOption and startingFrom are forwarded as given; this method and the two post methods
        // are the only ones that map errors through toGalverenApiException.
        Success(api.getComments(sectionUuid, contentContainerUuid, limit, sortOption, startingFrom))
    } catch (e: Throwable) {
        Failure(toGalverenApiException(e))
    }

    override suspend fun getCommentsContainer(
        sectionUuid: String,
        container: String
    ): Result<GalverenContentContainerResponse, Throwable> = try {
        Success(api.getCommentsContainer(sectionUuid, container))
    } catch (e: Throwable) {
        Failure(e)
    }

    override suspend fun getCommentsDetails(
        sectionUuid: String,
        contentContainerUuid: String,
        contentUuids: String
    ): Result<GalverenCommentsResponse, Throwable> = try {
        // contentUuids is a single String, so any list of several UUIDs must already be encoded in
        // it by the caller.
        Success(api.getCommentsDetails(sectionUuid, contentContainerUuid, contentUuids))
    } catch (e: Throwable) {
        Failure(e)
    }

    override suspend fun likeComment(
        sectionUuid: String, contentContainerUuid: String,
        commentUuid: String
    ): Result<Unit, Throwable> = try {
        // Like the other reaction calls, returns Success(Unit) when the service call completes and
        // the unmapped Throwable otherwise.
        Success(api.likeComment(sectionUuid, contentContainerUuid, commentUuid))
    } catch (e: Throwable) {
        Failure(e)
    }

}
