package premium

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.auth2.AuthErrorMapper
import app.init.AppComponentFactory
import app.login.LoginActivityAccessor
import app.subscription.PianoConfig
import com.github.michaelbull.result.get
import com.google.gson.JsonParser
import com.jaltevio.domain.model.auth.LoginParams
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.helper.LoginRadiusSDK
import dagger.hilt.android.internal.modules.ApplicationContextModule
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import android.app.Application
import android.os.Looper
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import result.Failure
import start.DeviceStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import result.Success
import standin.server.PianoRoutes
import standin.server.StandInServer

/** Job 9 through the application component: a signed-in user without a purchase has no premium access until the stand-in Piano grants it. */
@OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class PremiumAccessComponentTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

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
    fun signedInWithoutPurchaseHasNoAccessUntilGranted() = runBlocking {
        StandInServer.start()
        LoginRadiusSDK.apiDomain = StandInServer.baseUrl()
        val component = AppComponentFactory.builder().appContextModule(ApplicationContextModule(context)).build()

        val email = "premium${System.nanoTime()}@example.org"
        http("POST", "/identity/v2/auth/register?apikey=standin-key", """{"Email":[{"Type":"Primary","Value":"$email"}],"Password":"Secret-pass1"}""")
        val mail = JsonParser.parseString(http("GET", "/standin/auth/mailbox?email=$email")).asJsonArray[0].asJsonObject
        http("GET", "/identity/v2/auth/email?apikey=standin-key&verificationtoken=" + mail["token"].asString)
        val session = component.authManager()
        val login = LoginActivityAccessor(AuthenticationAPI(), AuthErrorMapper(context), "mirror").login(LoginParams(email, "Secret-pass1", false)).get()!!
        session.saveTokens(login.accessToken, login.refreshToken)
        session.handleSignInResult(session.loginWithToken(login.accessToken.value), SsoEventOrigin.MyAccount(Trigger.Screen), MarketingPreferenceSelection.NotApplicable)

        val access = component.premiumAccessService()
        assertEquals(Success(false), access.checkAccess(forced = true))
        assertFalse(component.subscriptionManager().isSubscribed())

        val userToken = (component.userTokenDataSource().getUserToken() as Success).value
        PianoRoutes.grant(userToken, (component.paywallProvider() as PianoConfig).rid)
        assertEquals(Success(true), access.checkAccess(forced = true))
        assertEquals(true, component.subscriptionManager().isSubscribed())
    }

    /**
     * Job 10: the application's Play Billing client. Without a Play Store its connection fails (billing
     * unavailable); on a device with one (the stand-in, which sells nothing) it finds no purchase.
     */
    @Test
    fun playBillingFailsWithoutAPlayStoreAndFindsNoPurchaseWithOne() {
        val billing = AppComponentFactory.builder().appContextModule(ApplicationContextModule(context)).build().purchaseManager()
        fun owned(): result.Result<List<com.android.billingclient.api.Purchase>, Throwable> {
            val answer = GlobalScope.async(Dispatchers.IO) { billing.queryExistingPurchasesSubs() }
            // the billing client answers on the main thread
            repeat(300) { if (!answer.isCompleted) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) } }
            return answer.getCompleted()
        }
        assertTrue(owned() is Failure)

        DeviceStart.installPlayStore(context as Application)
        assertEquals(Success(emptyList<com.android.billingclient.api.Purchase>()), owned())
    }
}
