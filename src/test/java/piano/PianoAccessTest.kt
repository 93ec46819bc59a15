/*
 * Drives PianoExternalAccessRepository against StandInServer. A reader is registered and verified
 * over plain HTTP, and the access token is stored with LoginUtil. The repository is then built
 * from the app's network classes, with reflection proxies for AppConfig, AnalyticsLogger and
 * AuthManager. Access starts denied and is then granted through PianoRoutes for the reader's user
 * token. An unforced check still returns the kept answer, while a forced check and the premium
 * status flow both see the grant. StandInServer must be started first, since every URL here is
 * built from its baseUrl.
 */
package piano

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.billing3.GooglePlayStorePurchaseManager
import app.logging.AnalyticsLogger
import app.piano.JwtInterceptor
import app.subscription.PianoConfig
import auth.SsoConfig
import auth3.AuthManager
import com.evlarex.subscriptions.datasource.api.piano.PianoNetwDataSource
import com.google.gson.JsonParser
import com.loginradius.androidsdk.resource.LoginUtil
import java.lang.reflect.Proxy
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import result.Success
import standin.server.PianoRoutes
import standin.server.StandInServer
import subscription.SubscriptionPreferences

/** Piano external access through the app's repository, against the stand-in Piano API. */
@RunWith(RobolectricTestRunner::class)
class PianoAccessTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Builds an instance of interface T whose every method answers from the lambda, which sees
     * only the Method and never the arguments.
     */
    private inline fun <reified T> proxy(crossinline answer: (java.lang.reflect.Method) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ -> answer(m) } as T

    /**
     * Sends one request to StandInServer and returns the response body as text. A given body is
     * written as JSON before the response is read, and an error status makes inputStream throw,
     * which fails the test.
     */
    private fun http(method: String, path: String, body: String? = null): String {
        val c = URL(StandInServer.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        return c.inputStream.bufferedReader().readText()
    }

    @Test
    fun accessOnlyAfterTheServerGrantsIt() {
        StandInServer.start()
        // nanoTime makes the address unique, so repeated runs against the same server each
        // register a new reader.
        val email = "premium${System.nanoTime()}@example.org"
        http("POST", "/identity/v2/auth/register?apikey=standin-key", """{"Email":[{"Type":"Primary","Value":"$email"}],"Password":"Secret-pass1"}""")
        // The mailbox endpoint answers with a JSON array of sent mails. The first one carries the
        // token that verifies the address.
        val mail = JsonParser.parseString(http("GET", "/standin/auth/mailbox?email=$email")).asJsonArray[0].asJsonObject
        // Verifying the address answers with a session object whose access_token is stored as the
        // signed-in login.
        val session = JsonParser.parseString(http("GET", "/identity/v2/auth/email?apikey=standin-key&verificationtoken=" + mail["token"].asString)).asJsonObject
        LoginUtil(context).setLogin(session["access_token"].asString)

        // Every String-returning AppConfig member answers an empty string, and every other member
        // answers null.
        val appConfig = proxy<app.subscription.AppConfig> { if (it.returnType == String::class.java) "" else null }
        val factory = app.network2.ServiceFactory(app.network2.UserAgentInterceptor(app.features.AppInfo(1, "1", StandInServer.baseUrl(), false), appConfig))
        val tokens = app.auth.UserTokenDataSource(context, factory, SsoConfig("standin-key", "", "", "", "", "", ""))
        val logger = proxy<AnalyticsLogger> { null }
        // The resource id RID-PREMIUM is the same one granted below, which ties the grant to what
        // this repository checks.
        val config = PianoConfig("", "AID", "api-token", mapOf("p1m" to "TM1"), "RID-PREMIUM", null)
        val repository = PianoExternalAccessRepository(
            context, config, PianoNetwDataSource(config, context, factory, JwtInterceptor(tokens, logger)),
            GooglePlayStorePurchaseManager(context, Dispatchers.IO), proxy<AuthManager> { if (it.name == "isLoggedIn") true else null },
            SubscriptionPreferences(context), Dispatchers.IO, logger,
        )

        // A forced check asks the server, which has granted nothing yet, so access is false.
        assertEquals(Success(false), runBlocking { repository.checkAccess(forced = true) })
        // The grant is keyed by the user token from tokens, the same data source the
        // JwtInterceptor was built with.
        PianoRoutes.grant((runBlocking { tokens.getUserToken() } as Success).value, "RID-PREMIUM")
        // a fresh answer is kept for five minutes: only a forced check sees the grant
        assertEquals(Success(false), runBlocking { repository.checkAccess() })
        // forced = true bypasses the kept answer, so this check reads the new grant.
        assertEquals(Success(true), runBlocking { repository.checkAccess(forced = true) })
        // The premium status flow now emits true, following the forced check's result.
        assertEquals(true, runBlocking { repository.observePremiumStatus().first() })
    }
}
