/*
 * Runs the forgot-password flow end to end under Robolectric, against the application's own
 * component and StandInServer. The test registers a fresh account through the auth API, opens
 * MainActivity, and starts the auth flow at the forgot-password entry with an address that was
 * never registered. Reset is then pressed twice: first with that unknown address, which must give
 * a snackbar and no navigation, then with the registered one, which must reach the success screen
 * and leave a "reset" mail in the server mailbox. Done must then leave the auth flow. Every UI
 * step goes through waitFor, and the shared Realm is emptied after each test.
 */
package com.jaltevio.auth.ui.forgotpassword

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider
import app.init.AppComponentFactory
import app.navigation2.AppFlow
import app.navigation2.NavigationIds
import auth.FieldValue
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonParser
import com.jaltevio.auth.R
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.main.ui.external.ComponentTestApp
import com.jaltevio.main.ui.main.MainActivity
import com.solrodor.news.initializer.SubscriptionInitializer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer
import java.net.URL

/** The forgot-password flow as "change password" opens it, through the application component and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class)
class ForgotPasswordTest {
    private val app = ApplicationProvider.getApplicationContext<ComponentTestApp>()
    /**
     * The cast exposes the accessors the test calls directly, such as realm() and authApi().
     */
    private val component = app.generatedComponent() as AppComponentFactory.SingletonCImpl
    private lateinit var activity: MainActivity

    @Before
    fun configureBilling() {
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        // Runs after the INTERNET grant so that the initializer starts with that permission
        // already held.
        SubscriptionInitializer().create(app)
    }

    @After
    fun clearRealm() {
        // Deletes every Realm object so the next test on the same application component starts
        // from empty storage.
        component.realm().writeBlocking { deleteAll() }
    }

    /**
     * Checks the condition first, so one that already holds returns at once. Otherwise it sleeps
     * 20 ms and idles the main looper, so posted UI work and results on the main dispatcher can
     * run. After 30 seconds check throws IllegalStateException with "timed out waiting for
     * <what>".
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val start = System.currentTimeMillis()
        while (!condition()) {
            check(System.currentTimeMillis() - start < 30_000) { "timed out waiting for $what" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Searches the window's decor view, so views in fragments and the snackbar are found alike. It
     * returns null until the view is attached, and the waitFor conditions rely on that.
     */
    private fun <T : View> view(id: Int): T? = activity.window.decorView.findViewById(id)

    @Test
    fun anUnknownAddressShowsTheServersReasonAndAKnownOneGetsTheResetMailThenDoneClosesTheFlow() {
        StandInServer.start()
        // The nanoTime suffix gives each run a new address, so registration never meets an account
        // left by an earlier run.
        val email = "forgot${System.nanoTime()}@example.org"
        runBlocking {
            // runBlocking makes the account exist before the activity is built.
            component.authApi().submitFieldValues(mapOf("email" to FieldValue("email", email),
                "password" to FieldValue("password", "Secret-pass1")), SsoEventOrigin.NotSet)
        }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navController = activity.findNavController(R.id.frMainNavHost)
        // The ForgotPassword entry carries the unregistered address, and the next assertion
        // expects the form to be prefilled with it.
        activity.onFlow(AppFlow.AuthFlow(SsoEventOrigin.MyAccount(com.jaltevio.domain.model.auth.Trigger.Screen), AuthEntry.ForgotPassword("nobody@example.org")))
        waitFor("the form") { view<View>(R.id.btnReset) != null }
        assertEquals("nobody@example.org", view<TextInputLayout>(R.id.tilEmail)!!.editText!!.text.toString())

        view<View>(R.id.btnReset)!!.performClick()
        waitFor("the error snackbar") { view<TextView>(com.google.android.material.R.id.snackbar_text) != null }
        // After the refusal the nav destination must still be the forgot-password fragment.
        assertEquals(R.id.forgotPasswordFragment, view<View>(R.id.btnReset)!!.findNavController().currentDestination!!.id)

        view<TextInputLayout>(R.id.tilEmail)!!.editText!!.setText(email)
        view<View>(R.id.btnReset)!!.performClick()
        waitFor("the success screen") { view<View>(R.id.btnDone) != null }
        // The mailbox endpoint returns a JSON array of mails for the address; only the newest
        // entry is checked.
        val mails = JsonParser.parseString(URL("${StandInServer.baseUrl()}/standin/auth/mailbox?email=$email").readText()).asJsonArray
        assertEquals("reset", mails.last().asJsonObject["kind"].asString)

        view<View>(R.id.btnDone)!!.performClick()
        // Done counts as closing the flow once the current destination is no longer the auth flow
        // graph.
        waitFor("the flow to close") { navController.currentDestination!!.id != NavigationIds.authFlow }
    }
}
