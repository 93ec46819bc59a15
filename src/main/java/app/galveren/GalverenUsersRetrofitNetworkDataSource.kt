/*
 * Logs users into the comments service and fetches user profiles, using two clients built at
 * construction. Login goes through a client carrying ReceivedCookiesInterceptor, so its Set-Cookie
 * headers can be saved. Profile reads use a plain client. A successful login also saves the
 * returned user uuid, so cookies and uuid end up in the same GalverenAccess store that
 * AuthorizationInterceptor reads.
 */
package app.galveren

import android.content.Context
import app.comments.api.GalverenUserApi
import com.jaltevio.comments.data.model.GalverenUserLoginRequestBody
import com.jaltevio.comments.data.model.GalverenUserLoginResponse
import com.jaltevio.comments.data.model.GalverenUserResponse
import com.jaltevio.comments.data.remote.GalverenUsersApi
import app.network2.ServiceFactory
import logging.Logger
import result.Result
import result.onSuccess
import result.runCatching
import util.DeviceUtils

class GalverenUsersRetrofitNetworkDataSource(
    private val context: Context,
    serviceFactory: ServiceFactory,
    private val receivedCookiesInterceptor: ReceivedCookiesInterceptor,
) : GalverenUserApi {

    // Stores the cookies returned by the login call (its user uuid is stored beside them)
    private val authorizedUsersApi = serviceFactory.createService(
        GalverenUsersApi::class.java,
        System.getProperty("galveren.api", "https://api.galveren.co"),
        DeviceUtils.isDebuggable(context),
        serviceFactory.client(DeviceUtils.isDebuggable(context)).newBuilder().addInterceptor(
            receivedCookiesInterceptor,
        ).build(),
    )

    /**
     * This client has no interceptor added here, so getUser requests carry no stored cookies and
     * cannot trigger a re-login.
     */
    private val usersApi = serviceFactory.createService(
        GalverenUsersApi::class.java,
        System.getProperty("galveren.api", "https://api.galveren.co"),
        DeviceUtils.isDebuggable(context),
    )

    override suspend fun loginUser(
        domain: String,
        token: String,
    ): Result<GalverenUserLoginResponse, Throwable> = result.runCatching {
        authorizedUsersApi.login(domain, GalverenUserLoginRequestBody(token))
    }.onSuccess {
        Logger.tag("Comments").log("NtwDS.login success")
        // The uuid is written through the interceptor's GalverenAccess, the same store that holds
        // the cookies.
        receivedCookiesInterceptor.galverenAccess.saveUserUuid(it.result.uuid)
    }

    override suspend fun getUser(
        domain: String,
        userId: Long,
    ): Result<GalverenUserResponse, Throwable> = result.runCatching {
        usersApi.getUser(domain, userId)
    }
}
