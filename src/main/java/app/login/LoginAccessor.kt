/*
 * Implements AuthManager on top of the LoginRadius SDK. The user's profile is kept in UserSession,
 * the access token in LoginUtil and the refresh token in a DataStore. Changes are reported by
 * emitting SsoEvents on a shared flow and by toggling a logged-in state flow. Social login runs on
 * LoginTriggerEvents from the app EventBus: the tokens are saved from the intent, the profile is
 * loaded, and then onLogin runs or a login error event is posted. A profile load that fails
 * because consents were not submitted fetches the active consents, submits them and fetches again,
 * while refreshSession re-validates a stored user and clears the session or refreshes tokens
 * according to the error code.
 */
package app.login

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.andThen
import com.github.michaelbull.result.get
import com.github.michaelbull.result.getError
import com.github.michaelbull.result.map
import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.onSuccess
import com.github.michaelbull.result.runCatching
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.helper.LoginRadiusSDK
import com.loginradius.androidsdk.resource.LoginUtil
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.userprofile.LoginRadiusUltimateUserProfile
import app.analytics3.AuthProvider
import app.auth.di.initializeSdk
import app.auth2.AuthErrorMapper
import app.auth2.UserInfoMapper
import app.events.AppEvent
import app.events.EventBus
import app.settings2.NoticeStorage
import app.galveren.GalverenAccess
import com.jaltevio.auth.data.api.LoginRadiusApi
import auth.AuthErrorCode
import auth.ConsentForms
import auth.RegistrationState
import auth.SsoConfig
import com.jaltevio.auth.data.R
import com.jaltevio.auth.model.ConsentFormsResponse
import com.jaltevio.auth.model.ProxyNewsApiBody
import auth3.AccessToken
import auth3.AuthManager
import auth3.RefreshToken
import auth3.UserSession
import com.jaltevio.domain.model.auth.SsoEvent
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LoginAccessor(
    private val context: Context,
    private val userInfoPrefs: UserSession,
    private val validatorMessagePrefs: NoticeStorage,
    private val loginUtil: LoginUtil,
    private val loginRadiusApi: LoginRadiusApi,
    private val dataStore: DataStore<Preferences>,
    private val ssoConfig: SsoConfig,
    private val errorMapper: AuthErrorMapper,
    private val galverenAccess: GalverenAccess,
    private val dispatcher: CoroutineDispatcher,
) : AuthManager {
    /**
     * Collector started by observeSocialLogin; each new call cancels the previous one, so only the
     * latest origin is handled.
     */
    private var socialLoginJob: Job? = null

    /**
     * Runs before the flows below are created and initialises the SDK from ssoConfig only when
     * LoginRadiusSDK.validate() reports it is not set up.
     */
    init {
        if (!LoginRadiusSDK.validate()) {
            initializeSdk(ssoConfig)
        }
    }

    /**
     * No replay and no buffer: emit suspends until every current subscriber takes the event, and
     * events sent while nobody collects are dropped.
     */
    private val authEvents = MutableSharedFlow<SsoEvent>()
    private val userInfoState = userInfoPrefs.getUserInfoFlow()
    /**
     * Backing state for loggedInFlow; starts false on every instance and changes only in onLogin
     * and logout, never from storage.
     */
    private val loggedInState = MutableStateFlow(false)

    /**
     * Selection made before a login completes; onLoginResult, social login and onAccountVerified
     * put it into their events, after which it is reset to NotApplicable.
     */
    private var marketingPreference: MarketingPreferenceSelection =
        MarketingPreferenceSelection.NotApplicable
    private var loginProvider: AuthProvider = AuthProvider.NOT_SET
    /**
     * Null unless a PreferenceChosen was set; resetMarketingPreference does not clear it.
     */
    private val marketingPreferenceState = MutableStateFlow<Boolean?>(null)

    /**
     * Handles an expired access token by exchanging the stored refresh token for a new pair,
     * saving both, then validating the user again with the new access token; get() yields null for
     * any Err result.
     */
    suspend fun refreshToken(userInfoResult: UserInfo) {
        val tokens = try {
            refreshToken().get()
        } catch (exception: IOException) {
            Timber.e(exception)
            null
        }
        // Without fresh tokens the session cannot continue
        if (tokens == null) {
            logout()
            return
        }
        saveTokens(tokens.first, tokens.second)
        validateUser(userInfoResult)
    }

    /**
     * Builds the consent body: an Events array with each event's name and IsCustom flag, and a
     * Data array marking every consent id accepted, for example ids a and b give Data
     * [{"ConsentOptionId":"a","IsAccepted":"true"},{"ConsentOptionId":"b","IsAccepted":"true"}].
     */
    private fun buildConsentRequestBody(consents: ConsentForms) =
        JsonArray().apply {
            consents.events.forEach { event ->
                add(
                    JsonObject().apply {
                        addProperty("Event", event.name)
                        addProperty("IsCustom", event.isCustom)
                    }
                )
            }
        }.let { eventRequest ->
            JsonArray().apply {
                consents.consentsIds.forEach { consentId ->
                    add(
                        JsonObject().apply {
                            addProperty("ConsentOptionId", consentId)
                            addProperty("IsAccepted", "true")
                        }
                    )
                }
            }.let { dataRequest ->
                JsonObject().apply {
                    add("Events", eventRequest)
                    add("Data", dataRequest)
                }.let {
                    it.toString().toRequestBody("application/json; charset=UTF-8".toMediaType())
                }
            }
        }

    //not suspend function
    fun logoutLoginRadius() {
        if (loginUtil.isLogin) {
            loginUtil.logout(
                accessToken.value,
            ) { _, _, _ ->
                CoroutineScope(dispatcher).launch {
                    userInfoPrefs.clear()
                }
            }
        }
    }

    /**
     * Used when the server shows the account can no longer be used: removes the stored user, logs
     * out of the SDK and emits an event with no origin.
     */
    private suspend fun clearUsersData(userInfo: UserInfo) {
        userInfoPrefs.clear()
        logoutLoginRadius()
        authEvents.emit(SsoEvent.noOrigin(userInfo))
    }

    private suspend fun onLoginError(error: AuthException, loginProvider: AuthProvider) {
        EventBus.emit(AppEvent.LoginEvent.LoginErrorEvent(error, loginProvider))
    }

    private suspend fun onSocialLoginResult(data: Intent?, ssoEventOrigin: SsoEventOrigin) {
        // A missing intent or extra gives empty tokens, which are still saved before the profile
        // load.
        val accessToken = AccessToken(data?.getStringExtra("accesstoken") ?: "")
        val refreshToken = RefreshToken(data?.getStringExtra("refreshtoken") ?: "")
        saveTokens(accessToken, refreshToken)
        // Follow-up work runs in new IO coroutines, so this returns before onLogin or the error
        // event has run; errors that are not already AuthException are converted by errorMapper.
        loadUserProfile(accessToken)
            .onSuccess { userInfo ->
                CoroutineScope(Dispatchers.IO).launch {
                    onSocialLoginSuccess(Ok(userInfo), ssoEventOrigin, loginProvider)
                }
            }
            .onFailure { error ->
                CoroutineScope(Dispatchers.IO).launch {
                    onLoginError(error as? AuthException ?: errorMapper.mapToAuthException(error), loginProvider)
                }
            }
    }

    /**
     * onLogin reads the held marketing preference here before resetting it, then a success event
     * goes to the app EventBus.
     */
    private suspend fun onSocialLoginSuccess(
        result: Result<UserInfo, Throwable>,
        ssoEventOrigin: SsoEventOrigin,
        loginProvider: AuthProvider,
    ) {
        onLogin(result, ssoEventOrigin, marketingPreference)
        EventBus.emit(AppEvent.LoginEvent.LoginSuccessEvent(result.get(), loginProvider))
    }

    /**
     * collectLatest cancels a still-running handler when a newer trigger arrives; the job runs on
     * the main dispatcher until the next call cancels it.
     */
    override fun observeSocialLogin(ssoEventOrigin: SsoEventOrigin) {
        socialLoginJob?.cancel()
        socialLoginJob = CoroutineScope(Dispatchers.Main).launch {
            EventBus.sharedEvents
                .filterIsInstance<AppEvent.LoginEvent.LoginTriggerEvent>()
                .collectLatest { event -> onSocialLoginResult(event.data, ssoEventOrigin) }
        }
    }

    /**
     * An Err result returns at once with no change; on Ok the user is stored before the event is
     * emitted, then loggedInFlow becomes true and the held preference is reset.
     */
    override suspend fun onLogin(
        result: Result<UserInfo, Throwable>,
        ssoOrigin: SsoEventOrigin,
        marketingPreferenceSelection: MarketingPreferenceSelection,
    ) {
        val userInfo = result.get() ?: return
        userInfoPrefs.setUserInfo(userInfo)
        authEvents.emit(SsoEvent.withPreference(userInfo, ssoOrigin, marketingPreferenceSelection))
        loggedInFlow.update { true }
        resetMarketingPreference()
    }

    /**
     * Unlike onLogin, loggedInFlow is left unchanged.
     */
    override suspend fun onAccountVerified(userInfo: UserInfo) {
        userInfoPrefs.setUserInfo(userInfo)
        authEvents.emit(SsoEvent.withMarketing(userInfo, marketingPreference))
        resetMarketingPreference()
    }

    /**
     * Clears the stored user without an SDK logout and without touching loggedInFlow.
     */
    override suspend fun onAccountDeleted(userInfo: UserInfo) {
        userInfoPrefs.clear()
        authEvents.emit(SsoEvent.userOnly(userInfo))
    }

    /**
     * An Err result is ignored; loggedInFlow and the held marketing preference stay as they are.
     */
    override suspend fun onRegistered(userInfoResult: Result<UserInfo, Throwable>, ssoOrigin: SsoEventOrigin) {
        val userInfo = userInfoResult.get() ?: return
        userInfoPrefs.setUserInfo(userInfo)
        authEvents.emit(SsoEvent.withOrigin(userInfo, ssoOrigin))
    }

    /**
     * Every exception is swallowed, so a failure part way leaves later steps undone, for example
     * the loggedIn flag can stay true if clearing succeeds but the Galveren logout throws.
     */
    override suspend fun logout() {
        try {
            // Read before clearing so the logout event can carry the user; with nothing stored
            // get() yields null and that null goes into the event.
            val userInfo = userInfoPrefs.getUserInfoResult().get()
            userInfoPrefs.clear()
            authEvents.emit(SsoEvent.noOrigin(userInfo))
            logoutLoginRadius()

            galverenAccess.clearData()
            loggedInFlow.update { false }
        } catch (exception: Exception) {
            //no-op
        }
    }

    /**
     * Only a CONSENT_NOT_SUBMITTED error leads to consent submission and a second fetch; every
     * other error is passed through errorMapper and returned.
     */
    override suspend fun loadUserProfile(token: AccessToken): Result<UserInfo, Throwable> =
        fetchUserProfile(token).let { result -> when (val error = result.getError()) {
            null -> result
            else -> when (error.exceptionType) {
                AuthErrorCode.CONSENT_NOT_SUBMITTED -> acceptConsents(token)
                else -> Err(errorMapper.mapToAuthException(error))
            }
        } }

    /**
     * Turns the SDK's callback read into a suspend call: success maps the profile with the
     * configured publication name into Ok, failure maps the throwable into an Err; the errorcode
     * string is not used.
     */
    suspend fun fetchUserProfile(accessToken: AccessToken) =
        suspendCoroutine<Result<UserInfo, AuthException>> { continuation ->
            AuthenticationAPI().readAllUserProfile(
                QueryParams().apply { access_token = accessToken.value },
                object : AsyncHandler<LoginRadiusUltimateUserProfile>() {
                    override fun onSuccess(data: LoginRadiusUltimateUserProfile) {
                        continuation.resume(
                            UserInfoMapper.fromUltimateProfile(
                                data,
                                ssoConfig.publicationName,
                            ).let { Ok(it) },
                        )
                    }

                    override fun onFailure(throwable: Throwable, errorcode: String) {
                        continuation.resume(errorMapper.mapToAuthException(throwable).let { Err(it) })
                    }
                },
            )
        }

    /**
     * No consent retry here; on success the user is stored and announced with the default origin,
     * and the fetch result is returned unchanged either way.
     */
    override suspend fun loadAndSaveUserInfo(accessToken: AccessToken): Result<UserInfo, Throwable> =
        fetchUserProfile(accessToken).also { result ->
            result.get()?.let { userInfo ->
                userInfoPrefs.setUserInfo(userInfo)
                authEvents.emit(SsoEvent.defaultOrigin(userInfo))
            }
        }

    override val userInfoResultValue: Result<UserInfo, Throwable>
        get() = userInfoPrefs.getUserInfoResult()

    /**
     * Comes from UserSession, not from loggedInFlow, which changes only in onLogin and logout.
     */
    override val isLoggedIn: Boolean
        get() = userInfoPrefs.isActive()

    override fun setLoginProvider(loginProvider: AuthProvider) {
        this.loginProvider = loginProvider
    }

    override val displayName: String?
        get() = userInfoResultValue.get()?.nickName

    /**
     * Hands out the pending validator message once; later calls get null until a new one is added.
     */
    override fun consumeValidatorMessage(): String? =
        if (validatorMessagePrefs.hasMessage()) {
            validatorMessagePrefs.consumeMessage()
        } else {
            null
        }

    override val userInfoFlow: StateFlow<UserInfo>
        get() = userInfoState

    /**
     * False when logged out; when logged in with no stored user it falls back to true.
     */
    override val isSsoEnabled: Boolean
        get() = if (isLoggedIn) {
            userInfoResultValue.get()?.isVerified ?: true
        } else {
            false
        }

    /**
     * Empty string when no user or no email is stored.
     */
    override val providerName: String
        get() = userInfoResultValue.get()?.email ?: ""

    override suspend fun observeEvents(): Flow<SsoEvent> = authEvents

    override val loggedInFlow: MutableStateFlow<Boolean>
        get() = loggedInState

    /**
     * Reads one DataStore snapshot; a missing key gives an empty RefreshToken rather than null.
     */
    private suspend fun storedRefreshToken(): RefreshToken {
        val key = stringPreferencesKey("key_refresh_token")
        return dataStore.data.map {
            it[key].orEmpty()
        }.first().let { RefreshToken(it) }
    }

    /**
     * PreferenceChosen with didOptOut true publishes false, with didOptOut false publishes true,
     * and any other selection publishes null.
     */
    override fun setMarketingPreference(marketingPreferenceSelection: MarketingPreferenceSelection) {
        marketingPreference = marketingPreferenceSelection
        marketingPreferenceState.value =
            (marketingPreferenceSelection as? MarketingPreferenceSelection.PreferenceChosen)?.didOptOut?.not()
    }

    private fun resetMarketingPreference() {
        marketingPreference = MarketingPreferenceSelection.NotApplicable
    }

    /**
     * Only users whose registrationState is LoggedIn are checked against the server.
     */
    override suspend fun refreshSession() {
        userInfoResultValue.get()?.let { userInfo ->
            if (userInfo.registrationState == RegistrationState.LoggedIn) {
                validateUser(userInfo)
            }
        }
    }

    /**
     * On success the fresh profile replaces the stored one; on failure the error is logged and
     * handled by its code.
     */
    private suspend fun validateUser(userInfo: UserInfo) {
        fetchCurrentUserProfile()
            .onSuccess { userInfoPrefs.setUserInfo(it) }
            .onFailure { exception ->
                Timber.e(exception)
                handleAuthError(userInfo, exception as AuthException)
            }
    }

    /**
     * An empty access token gives an EMPTY_TOKEN error with a localised label, and the SDK is not
     * called.
     */
    suspend fun fetchCurrentUserProfile(): Result<UserInfo, Throwable> {
        val token = accessToken
        if (token.value.isEmpty()) {
            val resources = context.resources
            return Err(
                AuthException
                    .Builder(AuthErrorCode.EMPTY_TOKEN)
                    .addLabel(resources.getString(R.string.trinity_mirror_error_empty_token_error))
                    .build(),
            )
        }
        return fetchUserProfile(token)
    }

    /**
     * Blocked, disabled, missing or unknown accounts store a validator message and clear the
     * session; an empty token does the same only for unverified users; an expired token starts a
     * refresh; all other codes are ignored.
     */
    private suspend fun handleAuthError(userInfo: UserInfo, exception: AuthException) {
        when (exception.exceptionType) {
            AuthErrorCode.ACCOUNT_BLOCKED,
            AuthErrorCode.LOGIN_SERVICE_DISABLED,
            AuthErrorCode.ACCOUNT_DOES_NOT_EXIST,
            AuthErrorCode.RECORD_NOT_FOUND,
            -> {
                validatorMessagePrefs.add(exception.firstLabel)
                clearUsersData(userInfo)
            }

            AuthErrorCode.EMPTY_TOKEN -> if (!userInfo.isVerified) {
                validatorMessagePrefs.add(exception.firstLabel)
                clearUsersData(userInfo)
            } else {
                Unit
            }

            AuthErrorCode.EXPIRED_TOKEN -> refreshToken(userInfo)
            else -> Unit
        }
    }

    /**
     * Read from LoginUtil on each access, so it follows the last setLogin call.
     */
    override val accessToken: AccessToken
        get() = AccessToken(loginUtil.accessToken)

    /** The stored refresh token; null when none is stored. */
    override fun getRefreshToken(): String? = runBlocking { storedRefreshToken() }.value.ifEmpty { null }

    /**
     * Posts the stored refresh token to the proxy refresh endpoint with the news API key; a thrown
     * exception becomes Err through runCatching, and a response with no body becomes
     * UNEXPECTED_ERROR.
     */
    private suspend fun refreshToken(): Result<Pair<AccessToken, RefreshToken>, Throwable> {
        val refreshTokenUrl = ProxyNewsApiBody.refreshTokenUrl()
        val refreshToken = storedRefreshToken()
        return runCatching {
            loginRadiusApi.refreshAccessToken(
                refreshTokenUrl,
                ProxyNewsApiBody.refreshTokenBody(refreshToken.value),
                ssoConfig.newsApiKey,
            ).body()
        }.andThen { refreshTokenBody ->
            if (refreshTokenBody != null) {
                Ok(
                    Pair(
                        AccessToken(refreshTokenBody.accessToken),
                        RefreshToken(refreshTokenBody.refreshToken),
                    ),
                )
            } else {
                Err(
                    AuthException
                        .Builder(AuthErrorCode.UNEXPECTED_ERROR)
                        .build(),
                )
            }
        }
    }

    override suspend fun saveTokens(accessToken: AccessToken, refreshToken: RefreshToken) {
        // Consumes any pending validator message first, so a message from an earlier session is
        // dropped once new tokens arrive.
        validatorMessagePrefs.consumeMessage()
        saveAccessToken(accessToken)
        saveRefreshToken(refreshToken)
    }

    @SuppressLint("CheckResult")
    suspend fun saveRefreshToken(refreshToken: RefreshToken) {
        // Same key that storedRefreshToken reads; the two must stay in step or the stored token is
        // lost.
        val key = stringPreferencesKey("key_refresh_token")
        dataStore.updateData {
            it.toMutablePreferences().apply { this[key] = refreshToken.value }
        }
    }

    private fun saveAccessToken(accessToken: AccessToken) {
        loginUtil.setLogin(accessToken.value)
    }

    /**
     * Loads the active consents, submits them with this token, then returns a fresh profile fetch;
     * a failure to load the consents is returned as Err instead.
     */
    private suspend fun acceptConsents(accessToken: AccessToken): Result<UserInfo, Throwable> {
        val consentsResult = loadConsentsAndEvents()
        when (val error = consentsResult.getError()) {
            null -> consentsResult.onSuccess { acceptConsents(accessToken, it) }
            else -> return Err(error)
        }
        return fetchUserProfile(accessToken)
    }

    /**
     * Both bodies are read before the status check. Only HTTP 200 counts as success; any other
     * status becomes an ERROR_NO_INTERNET_CONNECTION error whose server response is the body, else
     * the error body, else "unknown error", so a 403 with an empty body and error body x carries
     * x.
     */
    suspend fun acceptConsents(
        accessToken: AccessToken,
        consents: ConsentForms,
    ): Result<Boolean, Throwable> {
        val requestBody = buildConsentRequestBody(consents)
        return runCatching {
            loginRadiusApi.acceptConsents(
                "https://api.loginradius.com/identity/v2/auth/consent/profile",
                ssoConfig.apiKey,
                accessToken.value,
                requestBody,
            )
        }.andThen { response ->
            val body = response.body()?.string()
            val errorBody = response.errorBody()?.string()

            if (response.code() == 200) {
                Ok(true)
            } else {
                Err(
                    AuthException
                        .Builder(AuthErrorCode.ERROR_NO_INTERNET_CONNECTION)
                        .addLabel(context.getString(R.string.trinity_mirror_error_no_connection))
                        .setServerResponse(
                            if (body.isNullOrBlank()) {
                                if (!errorBody.isNullOrBlank()) errorBody else "unknown error"
                            } else {
                                body
                            },
                        )
                        .build(),
                )
            }
        }
    }

    /**
     * Builds the consent configuration URL by appending the ciam and consent path segments, then
     * gathers the consent ids and events of every response in response order.
     */
    override suspend fun loadConsentsAndEvents(): Result<ConsentForms, Throwable> {
        val consentUrl = Uri.parse("https://config.lrcontent.com/").buildUpon()
            .appendPath("ciam")
            .appendPath("consent")
            .toString()
        return runCatching {
            loginRadiusApi.activeConsents(consentUrl, ssoConfig.apiKey)
        }.map { responses ->
            val consentIds = mutableListOf<String>()
            val events = mutableListOf<ConsentForms.Event>()
            responses.forEach { response ->
                consentIds.addAll(toConsentIds(response.remoteConsentForms))
                events.addAll(response.events.map { ConsentForms.Event(it.isCustom, it.name) })
            }
            ConsentForms(consentIds, events)
        }
    }

    /**
     * Null or empty forms give no ids; each form contributes the ids of all its contents.
     */
    private fun toConsentIds(remoteConsentForms: List<ConsentFormsResponse.RemoteConsentForm>?): List<String> =
        if (!remoteConsentForms.isNullOrEmpty()) {
            remoteConsentForms
                .flatMap { it.contents }
                .map { it.consentId }
        } else {
            emptyList()
        }

    // AuthManager's other forms of the members above.
    override fun setSsoOrigin(ssoEventOrigin: SsoEventOrigin) = observeSocialLogin(ssoEventOrigin)

    override suspend fun handleSignInResult(
        result: Result<UserInfo, Throwable>,
        ssoOrigin: SsoEventOrigin,
        marketingPreferenceSelection: MarketingPreferenceSelection,
    ) = onLogin(result, ssoOrigin, marketingPreferenceSelection)

    /**
     * Unlike handleSignInResult, this uses the held marketing preference rather than one passed
     * in.
     */
    override suspend fun onLoginResult(userInfoResult: Result<UserInfo, Throwable>, ssoOrigin: SsoEventOrigin) =
        onLogin(userInfoResult, ssoOrigin, marketingPreference)

    override suspend fun cacheUserInfo(userInfo: UserInfo) = userInfoPrefs.setUserInfo(userInfo)

    override suspend fun saveUserInfo(userInfo: UserInfo) = userInfoPrefs.setUserInfo(userInfo)

    override fun observeMarketingPreference(): StateFlow<Boolean?> = marketingPreferenceState

    override suspend fun loginWithToken(token: String): Result<UserInfo, Throwable> = loadUserProfile(AccessToken(token))

    override suspend fun fetchProfile(): Result<ConsentForms, Throwable> = loadConsentsAndEvents()

    /**
     * Stores and announces the user on success, without the consent retry that loginWithToken has.
     */
    override suspend fun fetchUserInfo(accessToken: String): Result<UserInfo, Throwable> =
        loadAndSaveUserInfo(AccessToken(accessToken))

    override fun getUserInfoResult(): Result<UserInfo, Throwable> = userInfoResultValue

    override suspend fun saveTokens(accessToken: String, refreshToken: String) =
        saveTokens(AccessToken(accessToken), RefreshToken(refreshToken))
}
