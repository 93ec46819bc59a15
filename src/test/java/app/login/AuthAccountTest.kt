/*
 * Exercises e-mail registration, verification, sign-in, password reset, nickname and user-token
 * flows end to end against StandInServer. setUp starts the server, points the LoginRadius SDK at
 * it and builds the AuthAccessor and LoginActivityAccessor under test. Tokens the server sends are
 * read back from its mailbox endpoint, so each test follows the server's order: register, verify,
 * then sign in. A failure is checked by unwrapping the Result's error as an AuthException and
 * comparing its exceptionType.
 */
package app.login

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.auth.di.initializeSdk
import app.auth2.AuthErrorMapper
import app.auth2.RegistrationMapper
import auth.AuthErrorCode
import auth.FieldValue
import auth.SsoConfig
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.get
import com.github.michaelbull.result.getError
import com.google.gson.JsonParser
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.LoginParams
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.helper.LoginRadiusSDK
import com.loginradius.androidsdk.resource.LoginUtil
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer

/** E-mail accounts against the stand-in sign-in server, through the app's accessors. */
@RunWith(RobolectricTestRunner::class)
class AuthAccountTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val errorMapper = AuthErrorMapper(context)
    private val loginUtil = LoginUtil(context)
    private lateinit var auth: AuthAccessor
    private lateinit var login: LoginActivityAccessor
    /**
     * nanoTime gives each test instance an address of its own, so a registration never collides
     * with an account made by another test.
     */
    private val email = "reader${System.nanoTime()}@example.org"

    @Before
    fun setUp() {
        StandInServer.start()
        // The SDK's domain is pointed at the server before any API object below is built.
        LoginRadiusSDK.apiDomain = StandInServer.baseUrl()
        initializeSdk(SsoConfig("standin-key", "news-key", "site", "mirror", "reachapp://emailVerification", "reachapp://updatePassword", StandInServer.baseUrl()))
        auth = AuthAccessor(AuthenticationAPI(), loginUtil, errorMapper, RegistrationMapper(), "mirror")
        login = LoginActivityAccessor(AuthenticationAPI(), errorMapper, "mirror")
    }

    /**
     * Registers with only the email and password fields. The default password passes the server's
     * rules; weakPasswordIsRefusedForTheField passes a short one instead.
     */
    private fun register(password: String = PASSWORD) = runBlocking {
        auth.submitFieldValues(
            mapOf("email" to FieldValue("email", email), "password" to FieldValue("password", password)),
            SsoEventOrigin.NotSet,
        )
    }

    private fun mail(kind: String): String {
        // Returns the token of the newest mailbox message of the given kind. last throws
        // NoSuchElementException when no message matches, which fails the test.
        val text = URL("${StandInServer.baseUrl()}/standin/auth/mailbox?email=$email").readText()
        return JsonParser.parseString(text).asJsonArray.map { it.asJsonObject }
            .last { it["kind"].asString == kind }["token"].asString
    }

    /**
     * Assumes the failure is an AuthException; any other Throwable fails the test with
     * ClassCastException.
     */
    private fun errorCode(result: Result<*, Throwable>) = (result.getError() as AuthException).exceptionType

    private fun signIn(password: String) = runBlocking { login.login(LoginParams(email, password, false)) }

    @Test
    fun registerVerifyThenSignIn() {
        assertEquals(email, register().get()!!.email)
        // Not verified yet: sign-in is refused.
        assertEquals(AuthErrorCode.EMAIL_IS_NOT_VERIFIED, errorCode(signIn(PASSWORD)))
        val verified = runBlocking { auth.verifyToken(mail("verification")) }.get()!!
        assertTrue(verified.isVerified)
        // Verification alone leaves LoginUtil logged in, before any sign-in call.
        assertTrue(loginUtil.isLogin)
        val data = signIn(PASSWORD).get()!!
        assertEquals(email, data.userInfo.email)
        assertTrue(data.accessToken.value.isNotEmpty())
        // The same link works once only.
        assertEquals(AuthErrorCode.ALREADY_USED_VERIFICATION_LINK, errorCode(runBlocking { auth.verifyToken(mail("verification")) }))
    }

    @Test
    fun wrongPasswordAndServerErrorsAreMapped() {
        register()
        runBlocking { auth.verifyToken(mail("verification")) }
        val wrong = signIn("Wrong-pass1")
        assertEquals(AuthErrorCode.ERROR_INVALID_LOGIN_OR_PASSWORD, errorCode(wrong))
        assertEquals(context.getString(com.jaltevio.auth.R.string.trinity_mirror_error_invalid_login_or_pass), (wrong.getError() as AuthException).firstLabel)
        assertEquals(AuthErrorCode.ACCOUNT_ALREADY_EXIST, errorCode(register()))
        assertEquals(AuthErrorCode.INVALID_EMAIL_VERIFICATION_LINK, errorCode(runBlocking { auth.verifyToken("no-such-link") }))
    }

    @Test
    fun weakPasswordIsRefusedForTheField() {
        val result = register("short")
        assertEquals(AuthErrorCode.WEAK_PASSWORD, errorCode(result))
        assertEquals(listOf("password"), (result.getError() as AuthException).fieldsRelated)
    }

    @Test
    fun resendVerificationStopsAtTheLimit() {
        register()
        repeat(3) { assertTrue(runBlocking { auth.resendVerificationEmail(email) }.get() != null) }
        assertEquals(AuthErrorCode.TOO_MANY_VERIFICATION_EMAILS, errorCode(runBlocking { auth.resendVerificationEmail(email) }))
    }

    @Test
    fun forgotPasswordThenSetANewOne() {
        register()
        runBlocking { auth.verifyToken(mail("verification")) }
        // The reset request goes straight to the server's REST path rather than through an
        // accessor. The API key travels as a query parameter and the e-mail as a JSON body; a 200
        // means a reset mail is now in the mailbox.
        val request = URL("${StandInServer.baseUrl()}/identity/v2/auth/password?apikey=standin-key").openConnection() as HttpURLConnection
        request.requestMethod = "POST"
        request.doOutput = true
        request.outputStream.use { it.write("{\"Email\":\"$email\"}".toByteArray()) }
        assertEquals(200, request.responseCode)
        val token = mail("reset")
        // The weak attempt does not use up the token: the same token succeeds on the next line.
        assertEquals(AuthErrorCode.WEAK_PASSWORD, errorCode(runBlocking { auth.resetPassword(token, "weak", "weak") }))
        assertEquals(true, runBlocking { auth.resetPassword(token, NEW_PASSWORD, NEW_PASSWORD) }.get())
        assertEquals(AuthErrorCode.ERROR_INVALID_LOGIN_OR_PASSWORD, errorCode(signIn(PASSWORD)))
        assertTrue(signIn(NEW_PASSWORD).get() != null)
    }

    @Test
    fun displayNameThenDeleteAccount() {
        register()
        runBlocking { auth.verifyToken(mail("verification")) }
        val token = signIn(PASSWORD).get()!!.accessToken.value
        val name = "reader${System.nanoTime()}"
        assertEquals(true, runBlocking { auth.isNicknameAvailable(name) }.get())
        assertEquals(true, runBlocking { auth.updateNickname(token, name) }.get())
        assertEquals(false, runBlocking { auth.isNicknameAvailable(name) }.get())
        // The signed-in access token is put in LoginUtil before updateUserInfo runs with the user
        // info of a fresh sign-in.
        loginUtil.setLogin(token)
        assertEquals(true, runBlocking { auth.updateUserInfo(signIn(PASSWORD).get()!!.userInfo) }.get())
        // By now the mailbox must hold a mail of kind delete with a non-empty token.
        assertFalse(mail("delete").isEmpty())
    }

    @Test
    fun userTokenForTheAccessServiceNeedsASignIn() {
        // A dynamic proxy implements AppConfig. Every String-returning method gives an empty
        // string and every other method returns null, so the interceptor can be built without any
        // real configuration.
        val config = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(app.subscription.AppConfig::class.java)) { _, m, _ ->
            if (m.returnType == String::class.java) "" else null
        } as app.subscription.AppConfig
        val factory = app.network2.ServiceFactory(app.network2.UserAgentInterceptor(app.features.AppInfo(1, "1", StandInServer.baseUrl(), false), config))
        val tokens = app.auth.UserTokenDataSource(context, factory, SsoConfig("standin-key", "", "", "", "", "", ""))
        // With an empty login token, getUserToken must fail with NullAccessTokenError. Once
        // register and verify have logged the user in, the same call must return a non-empty
        // signature.
        loginUtil.setLogin("")
        val missing = runBlocking { tokens.getUserToken() } as result.Failure
        assertEquals(app.billing2.ErrorKind.NullAccessTokenError, (missing.error as app.billing2.TypedError).type)
        register()
        runBlocking { auth.verifyToken(mail("verification")) }
        val signature = (runBlocking { tokens.getUserToken() } as result.Success).value
        assertTrue(signature.isNotEmpty())
    }

    private companion object {
        const val PASSWORD = "Secret-pass1"
        const val NEW_PASSWORD = "Better-pass2"
    }
}
