/*
 * Drives LoginAccessor, the session service, against StandInServer. The init block starts the
 * server and points the LoginRadius SDK, the news proxy body and the SDK setup at it. signIn
 * copies the e-mail sign-in: it logs in with LoginActivityAccessor, saves both tokens, then hands
 * loginWithToken's result to handleSignInResult. After that, isLoggedIn, loggedInFlow and
 * userInfoFlow must reflect the user until logout clears them.
 */
package app.login

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.auth.di.AuthModule
import app.auth.di.initializeSdk
import app.auth2.AuthErrorMapper
import app.auth2.RegistrationMapper
import app.galveren.GalverenAccess
import auth.FieldValue
import auth.SsoConfig
import com.github.michaelbull.result.get
import com.google.gson.JsonParser
import com.jaltevio.auth.model.ProxyNewsApiBody
import com.jaltevio.domain.model.auth.LoginParams
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.helper.LoginRadiusSDK
import com.loginradius.androidsdk.resource.LoginUtil
import com.squareup.moshi.Moshi
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer

/** The session service signs in, keeps the session fresh with the refresh token, and signs out. */
@RunWith(RobolectricTestRunner::class)
class SessionServiceTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    private val config = SsoConfig("standin-key", "news-key", "site", "mirror", "reachapp://emailVerification", "reachapp://updatePassword", StandInServer.baseUrl())
    private val errors = AuthErrorMapper(context)
    private val loginUtil = LoginUtil(context)
    private val session = LoginAccessor(
        context, AuthModule.provideSocialLoginRepository(context), AuthModule.provideSecureStore(context), loginUtil,
        AuthModule.provideLoginRadiusApi(OkHttpClient(), Moshi.Builder().build()), AuthModule.provideRefreshTokenStore(context),
        config, errors, GalverenAccess(context), Dispatchers.IO,
    )

    init {
        StandInServer.start()
        LoginRadiusSDK.apiDomain = StandInServer.baseUrl()
        ProxyNewsApiBody.baseUrl = StandInServer.baseUrl()
        initializeSdk(config)
    }

    /** As the e-mail sign-in does it. */
    private suspend fun signIn(email: String, password: String) {
        val login = LoginActivityAccessor(AuthenticationAPI(), errors, "mirror").login(LoginParams(email, password, false)).get()!!
        // Both tokens are stored before the result is handled, so a later refreshSession has the
        // refresh token to renew with.
        session.saveTokens(login.accessToken, login.refreshToken)
        session.handleSignInResult(session.loginWithToken(login.accessToken.value), SsoEventOrigin.MyAccount(Trigger.Screen), MarketingPreferenceSelection.NotApplicable)
    }

    @Test
    fun signInRefreshAnExpiredTokenThenSignOut() = runBlocking {
        val email = "session${System.nanoTime()}@example.org"
        val auth = AuthAccessor(AuthenticationAPI(), loginUtil, errors, RegistrationMapper(), "mirror")
        auth.submitFieldValues(mapOf("email" to FieldValue("email", email), "password" to FieldValue("password", "Secret-pass1")), SsoEventOrigin.NotSet)
        // Right after registration, the newest mail's token is taken without checking its kind and
        // used to verify the account.
        val mails = JsonParser.parseString(URL("${StandInServer.baseUrl()}/standin/auth/mailbox?email=$email").readText()).asJsonArray
        auth.verifyToken(mails.last().asJsonObject["token"].asString)
        assertFalse(session.isLoggedIn)

        signIn(email, "Secret-pass1")
        assertTrue(session.isLoggedIn)
        assertTrue(session.loggedInFlow.value)
        assertEquals(email, session.userInfoFlow.value.email)
        assertTrue(session.isSsoEnabled)

        // an access token the server no longer knows is renewed with the refresh token
        loginUtil.setLogin("stale-token")
        // The session's own accessToken is read afterwards, so the renewed token must have been
        // written back to it.
        session.refreshSession()
        assertNotEquals("stale-token", session.accessToken.value)
        assertTrue(session.isLoggedIn)

        session.logout()
        assertFalse(session.isLoggedIn)
        assertFalse(session.loggedInFlow.value)
        // After logout the user info resets to an empty e-mail rather than null.
        assertEquals("", session.userInfoFlow.value.email)
    }

    @Test
    fun withKeptDataTheSignInServiceRestartedFromItsKeptFileStillKnowsTheSession() = runBlocking {
        // The property names the file the server keeps its state in. A temp file deleted on JVM
        // exit keeps runs apart, and the finally block clears the property so later tests get a
        // server without it.
        System.setProperty("standin.auth.keep", File.createTempFile("standin-auth", ".json").apply { deleteOnExit() }.path)
        try {
            // This account is never registered by the test, so it must already exist on the
            // server.
            signIn("start.reader@example.org", "Start-pass1")
            val token = session.accessToken.value
            // the session ends (bin/start -k): the server stops, and the next session's server is a new one made from the kept file
            StandInServer.stop()
            // Clearing the private static running field by reflection makes the next start build a
            // new server from the kept file instead of reusing the old one.
            StandInServer::class.java.getDeclaredField("running").apply { isAccessible = true }.set(null, null)
            StandInServer.start()
            // the next launch's start-up check: the kept token is accepted, not refused as expired
            session.refreshSession()
            assertTrue(session.isLoggedIn)
            // An unchanged token shows the new server accepted the old one rather than issuing a
            // replacement.
            assertEquals(token, session.accessToken.value)
        } finally {
            System.clearProperty("standin.auth.keep")
        }
    }
}
