package app.galveren

import android.content.Context
import app.comments.api.GalverenUserApi
import com.jaltevio.comments.data.model.GalverenUserLoginRequestBody
import com.jaltevio.comments.data.model.GalverenUserLoginResponse
import com.jaltevio.comments.data.model.GalverenUserResponse
import com.jaltevio.comments.data.remote.GalverenUsersApi
import l80.a_2
import network.ServiceFactory
import result.Result
import result.onSuccess
import result.runCatching
import utils.DeviceUtils

class GalverenUsersRetrofitNetworkDataSource(
    private val context: Context,
    serviceFactory: ServiceFactory,
    receivedCookiesInterceptor: ReceivedCookiesInterceptor,
) : GalverenUserApi {

    // Stores the cookies returned by the login call
    private val authorizedUsersApi = serviceFactory.createServiceWithClient(
        GalverenUsersApi::class.java,
        "https://api.galveren.co",
        DeviceUtils.isDebuggable(context),
        serviceFactory.createOkHttpClient(DeviceUtils.isDebuggable(context)).newBuilder().addInterceptor(
            receivedCookiesInterceptor,
        ).build(),
    )

    /**
     * No cookie interceptor, so user lookups never change the stored cookies.
     */
    private val usersApi = serviceFactory.createService(
        GalverenUsersApi::class.java,
        "https://api.galveren.co",
        DeviceUtils.isDebuggable(context),
    )

    override suspend fun login(
        domain: String,
        token: String,
    ): Result<GalverenUserLoginResponse, Throwable> = runCatching {
        authorizedUsersApi.login(domain, GalverenUserLoginRequestBody(token))
    }.onSuccess {
        a_2.r("Comments").a("NtwDS.login success")
    }

    override suspend fun getUser(
        domain: String,
        userId: Long,
    ): Result<GalverenUserResponse, Throwable> = runCatching {
        usersApi.getUser(domain, userId)
    }
}
