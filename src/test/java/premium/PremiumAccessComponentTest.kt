/*
 * Builds the real application component over a Robolectric context and StandInServer, then checks
 * premium access three ways. Signing in triggers a Piano access check that turns into a
 * subscription only after the test issues a grant. A RevenueCat restore for an unpaid reader finds
 * nothing, and Play Billing fails without a Play Store but returns no purchases with one. Calls
 * that need main-thread work run on Dispatchers.IO while the test thread idles the main looper,
 * which is why offMain and the billing helper poll instead of blocking. The sign-in test watches
 * SubscriptionPreferences: an access check sets externalAccessUpdateDate and sign-out clears it.
 */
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
import android.Manifest
import android.app.Application
import app.subscription2.RevenueCatSetup
import app.subscription4.RestoreResult
import android.os.Looper
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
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

/** Through the application component: signing in checks the reader's Piano access, which the stand-in grants only on the test's own call. */
@OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class PremiumAccessComponentTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Sends one request to StandInServer, writes the JSON body if one is given, and returns the
     * response text. An error status throws from inputStream.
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

    /** Waits up to 30 s, letting the main looper run (the Play Billing client answers there). */
    private fun waitFor(what: String, condition: () -> Boolean) {
        // Each round idles the main looper and then sleeps 100 ms, so about 300 rounds fit in the
        // limit. The failure message names what was awaited.
        val start = System.currentTimeMillis()
        while (!condition()) {
            check(System.currentTimeMillis() - start < 30_000) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
    }

    /** Runs a session call off the main thread (its event's handling needs the main looper) and waits for it. */
    private fun offMain(what: String, call: suspend () -> Unit) {
        // Running in GlobalScope on IO leaves the test thread free to pump the main looper that
        // the call's event handling needs.
        val job = GlobalScope.async(Dispatchers.IO) { call() }
        waitFor(what) { job.isCompleted }
        // getCompleted rethrows the call's exception, so a failed call fails the test here.
        job.getCompleted()
    }

    @Test
    fun signingInChecksTheReadersAccessWhichOnlyTheServersGrantGives() {
        StandInServer.start()
        // Points LoginRadius requests at StandInServer before any component object makes one.
        LoginRadiusSDK.apiDomain = StandInServer.baseUrl()
        val component = AppComponentFactory.builder().appContextModule(ApplicationContextModule(context)).build()
        val session = component.authManager()
        // the purchase service follows the sign-in events, as the subscription initializer starts it
        component.purchaseService().initialize()
        // The events flow is cast to MutableSharedFlow only to read its subscriber count. Sign-in
        // waits until the purchase service is collecting, so the sign-in event has a listener.
        waitFor("the purchase service to follow sign-ins") { runBlocking { (session.observeEvents() as MutableSharedFlow<*>).subscriptionCount.value } > 0 }

        val email = "premium${System.nanoTime()}@example.org"
        http("POST", "/identity/v2/auth/register?apikey=standin-key", """{"Email":[{"Type":"Primary","Value":"$email"}],"Password":"Secret-pass1"}""")
        val mail = JsonParser.parseString(http("GET", "/standin/auth/mailbox?email=$email")).asJsonArray[0].asJsonObject
        // Verifies the address with the mailed token, so the password login below is made for a
        // verified reader.
        http("GET", "/identity/v2/auth/email?apikey=standin-key&verificationtoken=" + mail["token"].asString)
        val preferences = subscription.SubscriptionPreferences(context)
        // Logs in with the password through LoginRadius, stores the tokens, then passes the token
        // login's result to handleSignInResult, after which the access check runs.
        fun signIn() = offMain("the sign-in") {
            // get() yields null for an error result, so a failed login throws at the !! and fails
            // the test.
            val login = LoginActivityAccessor(AuthenticationAPI(), AuthErrorMapper(context), "mirror").login(LoginParams(email, "Secret-pass1", false)).get()!!
            session.saveTokens(login.accessToken, login.refreshToken)
            session.handleSignInResult(session.loginWithToken(login.accessToken.value), SsoEventOrigin.MyAccount(Trigger.Screen), MarketingPreferenceSelection.NotApplicable)
        }

        signIn()
        // A non-null update date shows the check ran. No grant exists yet, so access and the
        // subscription both stay false.
        waitFor("the sign-in's access check") { preferences.externalAccessUpdateDate != null }
        assertFalse(preferences.hasExternalAccess)
        assertFalse(component.subscriptionManager().isSubscribed())

        // granted by the test's own call for the user token the app sends: the next sign-in's check gives access
        PianoRoutes.grant((runBlocking { component.userTokenDataSource().getUserToken() } as Success).value, (component.paywallProvider() as PianoConfig).rid)
        offMain("the sign-out") { session.logout() }
        // Waiting for the date to clear means the update date set next comes from a new check.
        waitFor("the sign-out to clear the access") { preferences.externalAccessUpdateDate == null }
        signIn()
        // isSubscribed turns true only once the second sign-in's check has read the grant.
        waitFor("premium access after the sign-in") { component.subscriptionManager().isSubscribed() }
    }

    /**
     * Restoring purchases. RevenueCat, configured as the subscription initializer does, answers
     * the stand-in's customer info: an unpaid reader on a device with a Play Store has no subscription.
     */
    @Test
    fun anUnpaidReadersRestoreFindsNoSubscription() {
        StandInServer.start()
        shadowOf(context as Application).grantPermissions(Manifest.permission.INTERNET)
        // INTERNET is granted and a Play Store installed, so the restore runs on a device that has
        // both.
        DeviceStart.installPlayStore(context)
        val component = AppComponentFactory.builder().appContextModule(ApplicationContextModule(context)).build()
        // Configures RevenueCat with the API key from the component's PianoConfig before any
        // restore runs.
        RevenueCatSetup.configure(false, true, context, (component.paywallProvider() as PianoConfig).revenueCatApiKey, null)
        val restore = GlobalScope.async(Dispatchers.IO) { component.purchaseService().restorePurchases() }
        waitFor("the restore") { restore.isCompleted }
        // NotFound is the answer for a reader with no purchase.
        assertEquals(RestoreResult.NotFound, restore.getCompleted())
    }

    /**
     * The application's Play Billing client. Without a Play Store its connection fails (billing
     * unavailable); on a device with one (the stand-in, which sells nothing) it finds no purchase.
     */
    @Test
    fun playBillingFailsWithoutAPlayStoreAndFindsNoPurchaseWithOne() {
        val billing = AppComponentFactory.builder().appContextModule(ApplicationContextModule(context)).build().purchaseManager()
        // Queries on IO, then polls up to 300 times, 100 ms apart, while idling the main looper.
        // getCompleted throws if the query still has not finished after that.
        fun owned(): result.Result<List<com.android.billingclient.api.Purchase>, Throwable> {
            val answer = GlobalScope.async(Dispatchers.IO) { billing.queryExistingPurchasesSubs() }
            // the billing client answers on the main thread
            repeat(300) { if (!answer.isCompleted) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) } }
            return answer.getCompleted()
        }
        // Without a Play Store the billing connection cannot be made, so the query returns a
        // Failure.
        assertTrue(owned() is Failure)

        DeviceStart.installPlayStore(context as Application)
        // After installPlayStore the same manager connects and returns an empty list of purchases.
        assertEquals(Success(emptyList<com.android.billingclient.api.Purchase>()), owned())
    }
}
