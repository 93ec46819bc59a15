/*
 * Declares two Retrofit calls under a section id: one fetches all of the user's notifications, and
 * the other posts notification settings from a request body.
 */
package com.jaltevio.comments.data.remote

import com.jaltevio.comments.data.model.GalverenNotificationsResponse
import com.jaltevio.comments.data.model.GalverenNotificationsSettingsBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface GalverenNotificationsApi {
    @GET("/v5/notifications/{section_id}/all")
    suspend fun getUserNotifications(@Path("section_id") sectionId: String): GalverenNotificationsResponse

    /**
     * Returns nothing, so a normal return means the settings were accepted, since Retrofit throws
     * otherwise.
     */
    @POST("/v5/notifications/{section_id}/settings")
    suspend fun saveUserNotificationsSettings(
        @Path("section_id") sectionId: String,
        @Body request: GalverenNotificationsSettingsBody,
    )
}
