package app.galveren

import android.content.Context
import app.comments.api.GalverenNotificationsApi2
import com.jaltevio.comments.data.model.GalverenNotificationsResponse
import com.jaltevio.comments.data.model.GalverenNotificationsSettingsBody
import com.jaltevio.comments.data.remote.GalverenNotificationsApi
import network.ServiceFactory
import result.Result
import result.runCatching
import utils.DeviceUtils

class GalverenNotificationsRetrofitNetworkDataSource(
    private val context: Context,
    private val serviceFactory: ServiceFactory,
    private val authorizationInterceptor: AuthorizationInterceptor,
) : GalverenNotificationsApi2 {

    /**
     * Created on first use, so the client and service are built only when a notifications call is
     * made.
     */
    private val notificationsApi by lazy { createNotificationsApi() }

    private fun createNotificationsApi(): GalverenNotificationsApi {
        // Notification calls go through AuthorizationInterceptor, which attaches the session
        // cookies and retries once after a 401.
        return serviceFactory.createService(
            GalverenNotificationsApi::class.java,
            "https://notifications.galveren.co",
            okHttpClient = serviceFactory.createOkHttpClient(DeviceUtils.isDebuggable(context)).newBuilder().addInterceptor(
                authorizationInterceptor,
            ).build(),
        )
    }

    override suspend fun getUserNotifications(
        sectionUuid: String,
    ): Result<GalverenNotificationsResponse, Throwable> {
        // Failures are returned inside the Result rather than thrown.
        return runCatching {
            notificationsApi.getUserNotifications(
                sectionUuid = sectionUuid,
            )
        }
    }

    override suspend fun saveUserNotificationsSettings(
        sectionUuid: String,
        body: GalverenNotificationsSettingsBody,
    ): Result<Unit, Throwable> {
        return runCatching {
            notificationsApi.saveUserNotificationsSettings(
                sectionUuid = sectionUuid,
                body = body,
            )
        }
    }
}
