/*
 * Declares three form-encoded Retrofit POST calls to the Piano v3 API: creating an external
 * conversion, checking access to a resource, and updating a user's custom fields. Each is a
 * suspend function that returns its parsed response model. The conversion and user-update calls
 * send an api_token header, while the access check sends no header.
 */
package com.evlarex.subscriptions.datasource.api.piano

import com.evlarex.subscriptions.datasource.api.piano.model.PianoCheckAccessResponse
import com.evlarex.subscriptions.datasource.api.piano.model.PianoConversionResponse
import com.evlarex.subscriptions.datasource.api.piano.model.PianoUpdateUserResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface PianoApi {

    @FormUrlEncoded
    @POST("/api/v3/conversion/external/create")
    suspend fun createExternalConversion(
        @Header("api_token") apiToken: String,
        @Field("check_validity") checkValidity: Boolean = true,
        @Field("aid") aid: String,
        @Field("term_id") termId: String,
        @Field("fields") fieldsJson: String,
        @Field("custom_params") customParams: String?,
    ): PianoConversionResponse

    @FormUrlEncoded
    @POST("/api/v3/access/check")
    suspend fun checkAccess(
        @Field("aid") aid: String,
        @Field("cross_app") crossApp: Boolean,
        @Field("rid") rid: String,
    ): PianoCheckAccessResponse

    @FormUrlEncoded
    @POST("/api/v3/publisher/user/update")
    suspend fun updateUser(
        @Header("api_token") apiToken: String,
        @Field("aid") appId: String,
        @Field("uid") userId: String,
        @Field("custom_fields") customFields: String,
    ): PianoUpdateUserResponse

}
