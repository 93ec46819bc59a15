/*
 * Supplies the authentication dependencies: interface bindings that return the given instance,
 * LoginRadius SDK clients, a Retrofit client for the LoginRadius API, a day-long cache for social
 * networks, and local stores for sessions, notices and the refresh token. The three SDK providers
 * share one guard: whichever runs first calls initializeSdk, and the others then find the SDK
 * already valid.
 */
package app.auth.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import app.auth2.AuthErrorMapper
import app.login.AuthAccessor
import app.login.SocialProvidersRepository
import app.settings2.NoticeStorage
import app.settings2.UserSessionStore
import app.time2.TimedCache
import auth.SocialNetwork
import auth.SsoConfig
import auth3.AuthApi
import auth3.SocialNetworkRepository
import auth3.UserSession
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.helper.LoginRadiusSDK
import com.loginradius.androidsdk.resource.LoginUtil
import com.jaltevio.auth.data.api.LoginRadiusApi
import com.squareup.moshi.Moshi
import java.io.File
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

object AuthModule {

    fun bindSocialProvidersRepository(
        socialProvidersRepository: SocialProvidersRepository,
    ): SocialNetworkRepository = socialProvidersRepository

    fun bindAccessor(accessor: AuthAccessor): AuthApi = accessor

    /**
     * initializeSdk runs only when LoginRadiusSDK.validate() returns false, so later calls reuse
     * the existing SDK configuration.
     */
    fun provideAuthenticationApi(ssoConfig: SsoConfig): AuthenticationAPI {
        if (!LoginRadiusSDK.validate()) {
            initializeSdk(ssoConfig)
        }
        return AuthenticationAPI()
    }

    /**
     * 24 h × 3,600,000 ms per hour = 86,400,000 ms.
     */
    fun provideAuthCache(): TimedCache<List<SocialNetwork>> {
        // one day
        return TimedCache(expirationMillis = 86_400_000L)
    }

    fun provideTokenAccessor(context: Context) = AuthErrorMapper(context)

    fun provideLoginRadiusApi(okHttpClient: OkHttpClient, moshi: Moshi): LoginRadiusApi =
        createRetrofitBuilder(okHttpClient, moshi)
            .build()
            .create(LoginRadiusApi::class.java)

    fun provideLoginUtil(context: Context): LoginUtil =
        LoginUtil(context)

    /**
     * Same initialization guard as provideAuthenticationApi; the client is returned with
     * setRequired(false) applied.
     */
    fun provideNativeLogin(ssoConfig: SsoConfig): LoginRadiusSDK.NativeLogin {
        if (!LoginRadiusSDK.validate()) {
            initializeSdk(ssoConfig)
        }
        return LoginRadiusSDK.NativeLogin().apply {
            setRequired(false)
        }
    }

    fun provideSocialLoginRepository(
        context: Context,
    ): UserSession = UserSessionStore(context)

    /**
     * DataStore allows only one active instance per file in a process, so this provider must yield
     * a single shared store. The file is resolved lazily, when the store first needs it.
     */
    fun provideRefreshTokenStore(context: Context): DataStore<Preferences> = PreferenceDataStoreFactory.create(
        produceFile = { getRefreshTokenFile(context) }
    )

    fun provideSecureStore(context: Context): NoticeStorage =
        NoticeStorage.SharedPrefsNoticeStorage(context = context)

    /**
     * Mirrors provideNativeLogin, guarding initialization and applying setRequired(false), but
     * builds the web login client.
     */
    fun provideWebLogin(ssoConfig: SsoConfig): LoginRadiusSDK.WebLogin {
        if (!LoginRadiusSDK.validate()) {
            initializeSdk(ssoConfig)
        }
        return LoginRadiusSDK.WebLogin().apply {
            setRequired(false)
        }
    }
}

private fun getRefreshTokenFile(context: Context): File = context.preferencesDataStoreFile("login_radius_refresh_token")

/**
 * Retrofit asks converter factories in the order they were added, so Gson is asked before Moshi.
 * The base URL is fixed here rather than taken from SsoConfig.
 */
private fun createRetrofitBuilder(okHttpClient: OkHttpClient, moshi: Moshi): Retrofit.Builder =
    Retrofit.Builder()
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .baseUrl("https://config.lrcontent.com/")
