/*
 * Implements PianoService on top of PianoApi through one lazily built Retrofit client, whose
 * OkHttp stack adds the JwtInterceptor. Each public call runs its request inside apiRunCatching
 * and then maps the outcome to a Result. A failed call becomes a typed error through toTypedError.
 * A successful response that lacks its payload becomes a TypedError carrying the server's code and
 * message. JSON form values are encoded with the shared ServiceFactory.json, and the app id and
 * API token come from the paywall config.
 */
package com.evlarex.subscriptions.datasource.api.piano

import android.content.Context
import com.solrodor.news.R
import app.piano.JwtInterceptor
import app.piano.PianoService
import app.subscription.PianoConfig as ConfigProvider
import app.subscription.PaywallProvider
import app.billing2.ErrorKind
import app.billing2.TypedError
import app.billing2.toTypedError
import com.evlarex.subscriptions.datasource.api.piano.model.CustomConversionParams
import com.evlarex.subscriptions.datasource.api.piano.model.PianoAccess
import com.evlarex.subscriptions.datasource.api.piano.model.PianoCheckAccessResponse
import com.evlarex.subscriptions.datasource.api.piano.model.PianoConversion
import com.evlarex.subscriptions.datasource.api.piano.model.PianoConversionResponse
import com.evlarex.subscriptions.datasource.api.piano.model.PianoPurchaseFields
import com.evlarex.subscriptions.datasource.api.piano.model.PianoPurchaseFieldsWithSignature
import com.evlarex.subscriptions.datasource.api.piano.model.PianoUpdateUserCustomParams
import com.evlarex.subscriptions.datasource.api.piano.model.PianoUpdateUserResponse
import com.evlarex.subscriptions.datasource.api.piano.model.PurchaseData
import app.network2.ServiceFactory
import util.DeviceUtils
import okhttp3.OkHttpClient
import result.Failure
import result.Result
import result.Success
import result.apiRunCatching

class PianoNetwDataSource(
    premiumAccessProviderConfig: PaywallProvider,
    private val context: Context,
    private val serviceFactory: ServiceFactory,
    private val jwtInterceptor: JwtInterceptor,
) : PianoService {

    /**
     * This cast throws at construction if the supplied PaywallProvider is not a PianoConfig, so
     * callers must pass that type.
     */
    private val premiumAccessProviderConfig: ConfigProvider = premiumAccessProviderConfig as ConfigProvider

    // The Piano API client is built on first use
    private val apiLazy = lazy {
        // The factory client, whose debug flag follows whether the app is debuggable, is copied
        // through newBuilder. The JWT interceptor is added only to this copy and not to the
        // factory's own client.
        val client = serviceFactory.client(DeviceUtils.isDebuggable(context))
            .newBuilder()
            .addInterceptor(jwtInterceptor)
            .build()
        // Base URL from the piano_api_url setting; paths in PianoApi are absolute and resolve
        // against it.
        serviceFactory.createService(PianoApi::class.java, context.getString(R.string.piano_api_url), okHttpClient = client)
    }

    override suspend fun createExternalConversion(
        termId: String,
        purchase: PurchaseData,
        campaignId: String?,
        signature: String?,
    ): Result<PianoConversion, Throwable> {
        // With a signature, the fields JSON uses the signature-carrying model; without one, it
        // holds only the purchase fields.
        val fields = when {
            signature == null -> {
                ServiceFactory.json.encodeToString(PianoPurchaseFields.serializer(), PianoPurchaseFields(purchase))
            }

            else -> {
                ServiceFactory.json.encodeToString(
                    PianoPurchaseFieldsWithSignature.serializer(),
                    PianoPurchaseFieldsWithSignature(signature, purchase)
                )
            }
        }

        val apiResult = apiRunCatching<PianoConversionResponse> {
            val api = api()
            api.createExternalConversion(
                apiToken = premiumAccessProviderConfig.apiToken,
                aid = premiumAccessProviderConfig.appId,
                termId = termId,
                fieldsJson = fields,
                customParams = buildConversionParams(campaignId)
            )
        }

        return when (apiResult) {
            is Success -> {
                val res = apiResult.value
                // A successful HTTP call is not enough here: a response whose conversion is null
                // becomes a PianoCreateExternalConversionError carrying the response's code and
                // message.
                if (res.conversion != null) {
                    Success(res.conversion)
                } else {
                    Failure(
                        TypedError(
                            "Piano conversion error",
                            ErrorKind.PianoCreateExternalConversionError(res.code, res.message)
                        )
                    )
                }
            }

            is Failure -> {
                Failure(apiResult.error.toTypedError())
            }
        }
    }

    override fun clearToken() {
        jwtInterceptor.clearToken()
    }

    /**
     * Access is always checked with cross_app set to true. Unlike the other two calls, there is no
     * payload check: a successful response returns its access value directly.
     */
    override suspend fun checkAccess(pianoResId: String): Result<PianoAccess, Throwable> {
        val apiResult = apiRunCatching<PianoCheckAccessResponse> {
            val api = api()
            api.checkAccess(
                aid = premiumAccessProviderConfig.appId,
                crossApp = true,
                rid = pianoResId
            )
        }

        return when (apiResult) {
            is Success -> {
                Success(apiResult.value.access)
            }

            is Failure -> {
                Failure(apiResult.error.toTypedError())
            }
        }
    }

    override suspend fun updateUser(
        userId: String,
        didOptOutOfMarketing: Boolean
    ): Result<Unit, Throwable> {
        val apiResult = apiRunCatching<PianoUpdateUserResponse> {
            val api = api()
            val customFields = buildUpdateUserParams(didOptOutOfMarketing)
            api.updateUser(premiumAccessProviderConfig.apiToken, premiumAccessProviderConfig.appId, userId, customFields)
        }
        return when(apiResult) {
            is Success -> {
                val res = apiResult.value
                // The update counts as successful only when the response carries a user object.
                // Otherwise its code and message go into a PianoUpdateUserError.
                if (res.user != null) {
                    Success(Unit)
                } else {
                    Failure(
                        TypedError("Piano update user error", ErrorKind.PianoUpdateUserError(res.code, res.message))
                    )
                }
            }

            is Failure -> {
                Failure(apiResult.error.toTypedError())
            }
        }
    }

    /**
     * Returns null when there is no campaign id, so the conversion request carries no custom
     * params.
     */
    private fun buildConversionParams(campaignId: String?): String? {
        return if (campaignId != null) {
            ServiceFactory.json.encodeToString(
                CustomConversionParams.serializer(),
                CustomConversionParams(campaignId)
            )
        } else {
            null
        }
    }

    /**
     * The opt-out flag goes into the custom-fields JSON as the string "true" or "false", not as a
     * JSON boolean.
     */
    private fun buildUpdateUserParams(didOptOutOfMarketing: Boolean): String {
        return ServiceFactory.json.encodeToString(
            PianoUpdateUserCustomParams.serializer(),
            PianoUpdateUserCustomParams(didOptOutOfMarketing.toString())
        )
    }

    /**
     * Every request reaches the API through this method. Kotlin's default synchronized lazy builds
     * the client once, on the first call, even when first calls run concurrently.
     */
    private fun api(): PianoApi = apiLazy.value
}
