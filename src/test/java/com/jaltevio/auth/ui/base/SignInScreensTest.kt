package com.jaltevio.auth.ui.base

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
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.main.ui.external.ComponentTestApp
import com.jaltevio.main.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer
import java.net.URL

/** J12/J13: the sign-in flow opened with AppFlow.AuthFlow on MainActivity, through the application component. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class)
class SignInScreensTest {

    private lateinit var activity: MainActivity

    private fun component() =
        ApplicationProvider.getApplicationContext<ComponentTestApp>().generatedComponent() as AppComponentFactory.SingletonCImpl

    private fun waitFor(what: String, condition: () -> Boolean) {
        val start = System.currentTimeMillis()
        while (!condition()) {
            check(System.currentTimeMillis() - start < 10_000) { "timed out waiting for $what" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun <T : View> view(id: Int): T? = activity.window.decorView.findViewById(id)

    private fun field(id: Int, text: String) {
        view<TextInputLayout>(id)!!.editText!!.setText(text)
    }

    /** Opens the sign-in flow as the app's screens do and goes on to the e-mail sign-in screen. */
    private fun openEmailSignIn() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.onFlow(AppFlow.AuthFlow(SsoEventOrigin.MyAccount(Trigger.Screen)))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(NavigationIds.authFlow, activity.findNavController(R.id.frMainNavHost).currentDestination!!.id)
        // the e-mail button answers once the entry screen has its sign-in options
        waitFor("the entry screen's options") { view<View>(R.id.pbSocialNetworks)?.visibility == View.GONE }
        view<View>(R.id.btnEmailLogin)!!.performClick()
        waitFor("the e-mail sign-in screen") { view<View>(R.id.btnSignIn) != null }
    }

    @Test
    fun emptyFieldsAreRefusedOnTheFormAndAWrongPasswordShowsTheServersErrorThenTheRightOneSignsIn() {
        StandInServer.start()
        val email = "screen${System.nanoTime()}@example.org"
        runBlocking {
            val authApi = component().authApi()
            authApi.submitFieldValues(mapOf("email" to FieldValue("email", email), "password" to FieldValue("password", "Secret-pass1")), SsoEventOrigin.NotSet)
            val mails = JsonParser.parseString(URL("${StandInServer.baseUrl()}/standin/auth/mailbox?email=$email").readText()).asJsonArray
            authApi.verifyToken(mails.last().asJsonObject["token"].asString)
        }
        openEmailSignIn()
        val context = activity
        view<View>(R.id.btnSignIn)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(context.getString(R.string.trinity_mirror_error_invalid_email_address), view<TextInputLayout>(R.id.evEmail)!!.error)
        assertEquals(context.getString(R.string.trinity_mirror_error_not_empty), view<TextInputLayout>(R.id.evPassword)!!.error)

        field(R.id.evEmail, email)
        field(R.id.evPassword, "Wrong-pass1")
        view<View>(R.id.btnSignIn)!!.performClick()
        waitFor("the error snackbar") { view<TextView>(com.google.android.material.R.id.snackbar_text) != null }
        assertFalse(component().authManager().isLoggedIn)

        field(R.id.evPassword, "Secret-pass1")
        view<View>(R.id.btnSignIn)!!.performClick()
        waitFor("the flow to close") { activity.findNavController(R.id.frMainNavHost).currentDestination!!.id != NavigationIds.authFlow }
        assertTrue(component().authManager().isLoggedIn)
        assertEquals(email, component().authManager().userInfoFlow.value.email)
    }
}
