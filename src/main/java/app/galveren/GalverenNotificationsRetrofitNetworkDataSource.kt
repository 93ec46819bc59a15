/*
 * Calls the comments notification endpoints for a section through a client that carries the
 * session cookies. Every call goes through AuthorizationInterceptor, which logs in when needed and
 * retries once on 401. Each call is wrapped so the caller gets a Result instead of an exception.
 */
package app.galveren

import android.content.Context
import app.comments.api.GalverenNotificationsApi2
import com.jaltevio.comments.data.model.GalverenNotificationsResponse
import com.jaltevio.comments.data.model.GalverenNotificationsSettingsBody
import com.jaltevio.comments.data.remote.GalverenNotificationsApi
import app.network2.ServiceFactory
import result.Result
import result.runCatching
import util.DeviceUtils

class GalverenNotificationsRetrofitNetworkDataSource(
    private val context: Context,
    private val serviceFactory: ServiceFactory,
    private val authorizationInterceptor: AuthorizationInterceptor,
) : GalverenNotificationsApi2 {

    /**
     * The client and service are built on first use, not at construction.
     */
    private val notificationsApi by lazy { createNotificationsApi() }

    private fun createNotificationsApi(): GalverenNotificationsApi {
        // The base URL can be overridden with the galveren.notifications system property, and the
        // default is used otherwise.
        return serviceFactory.createService(
            GalverenNotificationsApi::class.java,
            System.getProperty("galveren.notifications", "https://notifications.galveren.co"),
            okHttpClient = serviceFactory.client(DeviceUtils.isDebuggable(context)).newBuilder().addInterceptor(
                authorizationInterceptor,
            ).build(),
        )
    }

    override suspend fun getUserNotifications(
        sectionUuid: String,
    ): Result<GalverenNotificationsResponse, Throwable> {
        // Any exception from the call, including HTTP errors, is returned as the Result's
        // Throwable side.
        return result.runCatching {
            notificationsApi.getUserNotifications(
                sectionId = sectionUuid,
            )
        }
    }

    override suspend fun saveUserNotificationsSettings(
        sectionUuid: String,
        body: GalverenNotificationsSettingsBody,
    ): Result<Unit, Throwable> {
        return result.runCatching {
            notificationsApi.saveUserNotificationsSettings(
                sectionId = sectionUuid,
                request = body,
            )
        }
    }
}
