/*
 * Drives MainActivity through its sign-in and registration screens against StandInServer, reading
 * the auth API and sign-in state from the application component. Each test opens the flow with
 * openEntry, or openEmailSignIn on top of it, then fills fields, taps buttons and waits with
 * waitFor, which pumps the main looper until a view or state appears. Accounts are registered
 * straight through authApi and verified with the token read from the server's mailbox endpoint.
 * Addresses carry System.nanoTime(), so runs don't collide on the server. configureBilling runs
 * before every test, since MainActivity needs billing set up as soon as it starts.
 */
package com.jaltevio.auth.ui.base

import android.Manifest
import com.solrodor.news.initializer.SubscriptionInitializer
import org.junit.Before
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider
import app.init.AppComponentFactory
import app.navigation2.AppFlow
import app.navigation2.NavigationIds
import app.navigation2.navigateWithPopUp
import app.deeplink.AppLink
import auth.FieldValue
import authresources.Strings
import com.jaltevio.auth.ui.registeremail.form.FormFragment
import formvalidation.FormField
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
import org.robolectric.shadows.ShadowDialog
import standin.server.AuthRoutes
import standin.server.StandInServer
import java.net.URL

/** The sign-in flow opened with AppFlow.AuthFlow on MainActivity, through the application component. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class)
class SignInScreensTest {

    /**
     * Reassigned by openEntry and by the blocked-account test when it starts the screen again;
     * view and field always read the current one.
     */
    private lateinit var activity: MainActivity

    // MainActivity refreshes the entitlements at once: billing is configured first, as the start's subscription initializer does.
    @Before
    fun configureBilling() {
        val app = ApplicationProvider.getApplicationContext<ComponentTestApp>()
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        SubscriptionInitializer().create(app)
    }

    /**
     * Looked up on each call; the cast to the generated singleton component gives access to
     * authApi and authManager.
     */
    private fun component() =
        ApplicationProvider.getApplicationContext<ComponentTestApp>().generatedComponent() as AppComponentFactory.SingletonCImpl

    private fun waitFor(what: String, condition: () -> Boolean) {
        val start = System.currentTimeMillis()
        // The condition is checked first, so a state already reached returns at once.
        while (!condition()) {
            // check throws IllegalStateException naming what was awaited once 30 s have passed.
            check(System.currentTimeMillis() - start < 30_000) { "timed out waiting for $what" }
            // The sleep gives work off the main thread time to post its results before idle runs
            // them.
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Searches the activity's decor view only, so views in a dialog's own window are not found;
     * null when the id is absent.
     */
    private fun <T : View> view(id: Int): T? = activity.window.decorView.findViewById(id)

    private fun field(id: Int, text: String) {
        // The !! fail the test if the layout or its edit text is missing.
        view<TextInputLayout>(id)!!.editText!!.setText(text)
    }

    /** Opens the sign-in flow as the app's screens do, on its entry screen. */
    private fun openEntry() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // AuthFlow with a MyAccount origin makes the activity navigate into the sign-in graph.
        activity.onFlow(AppFlow.AuthFlow(SsoEventOrigin.MyAccount(Trigger.Screen)))
        shadowOf(Looper.getMainLooper()).idle()
        // Checked after the looper has run the navigation; the destination is the flow's graph id.
        assertEquals(NavigationIds.authFlow, activity.findNavController(R.id.frMainNavHost).currentDestination!!.id)
        // the e-mail button answers once the entry screen has its sign-in options
        waitFor("the entry screen's options") { view<View>(R.id.pbSocialNetworks)?.visibility == View.GONE }
    }

    /** Goes on from the entry screen to the e-mail sign-in screen. */
    private fun openEmailSignIn() {
        openEntry()
        view<View>(R.id.btnEmailLogin)!!.performClick()
        // btnSignIn appearing marks the e-mail sign-in screen as shown.
        waitFor("the e-mail sign-in screen") { view<View>(R.id.btnSignIn) != null }
    }

    /** Registers the account at the stand-in server and verifies it with the mailed token. */
    private fun verifiedAccount(email: String) = runBlocking {
        val authApi = component().authApi()
        // Registers with the fixed password Secret-pass1, the one the sign-in tests type; the
        // origin is NotSet.
        authApi.submitFieldValues(mapOf("email" to FieldValue("email", email), "password" to FieldValue("password", "Secret-pass1")), SsoEventOrigin.NotSet)
        val mails = JsonParser.parseString(URL("${StandInServer.baseUrl()}/standin/auth/mailbox?email=$email").readText()).asJsonArray
        // The last mailbox entry's token is the one verified.
        authApi.verifyToken(mails.last().asJsonObject["token"].asString)
    }

    @Test
    fun emptyFieldsAreRefusedOnTheFormAndAWrongPasswordShowsTheServersErrorThenTheRightOneSignsIn() {
        StandInServer.start()
        // nanoTime makes the address new on each run, so accounts left on the server don't clash.
        val email = "screen${System.nanoTime()}@example.org"
        verifiedAccount(email)
        openEmailSignIn()
        val context = activity
        // Tapping with both fields empty must set an error on each layout after one looper run.
        view<View>(R.id.btnSignIn)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(context.getString(R.string.trinity_mirror_error_invalid_email_address), view<TextInputLayout>(R.id.evEmail)!!.error)
        assertEquals(context.getString(R.string.trinity_mirror_error_not_empty), view<TextInputLayout>(R.id.evPassword)!!.error)

        field(R.id.evEmail, email)
        field(R.id.evPassword, "Wrong-pass1")
        view<View>(R.id.btnSignIn)!!.performClick()
        // The wrong password gets past the form, so the refusal comes from the server and shows as
        // a snackbar.
        waitFor("the error snackbar") { view<TextView>(com.google.android.material.R.id.snackbar_text) != null }
        assertFalse(component().authManager().isLoggedIn)

        field(R.id.evPassword, "Secret-pass1")
        view<View>(R.id.btnSignIn)!!.performClick()
        // A successful sign-in closes the flow: any destination other than authFlow counts.
        waitFor("the flow to close") { activity.findNavController(R.id.frMainNavHost).currentDestination!!.id != NavigationIds.authFlow }
        assertTrue(component().authManager().isLoggedIn)
        assertEquals(email, component().authManager().userInfoFlow.value.email)
    }

    @Test
    fun registrationRefusesAnInvalidEmailOnTheFormThenRegistersAndTheServerMailsTheVerification() {
        StandInServer.start()
        openEntry()
        view<View>(R.id.btnRegister)!!.performClick()
        // The form starts with two rows, the e-mail first and the password second, as row(0) and
        // row(1) assume.
        waitFor("the registration form") { view<ViewGroup>(R.id.llRegistrationFields)?.childCount == 2 }
        val rows = view<ViewGroup>(R.id.llRegistrationFields)!!
        fun row(index: Int) = rows.getChildAt(index).findViewById<TextInputLayout>(R.id.tilRegisterField)!!
        val email = "register${System.nanoTime()}@example.org"
        // Each call reads the mailbox again, so its size counts every mail sent so far.
        fun mails() = JsonParser.parseString(URL("${StandInServer.baseUrl()}/standin/auth/mailbox?email=$email").readText()).asJsonArray

        row(0).editText!!.setText("not-an-email")
        row(1).editText!!.setText("Secret-pass1!")
        view<View>(R.id.btnCreate)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.trinity_mirror_error_invalid_email_address), row(0).error)

        row(0).editText!!.setText(email)
        view<View>(R.id.btnCreate)!!.performClick()
        // the form hands the e-mail back to the entry screen, which goes on to the account-created screen
        waitFor("the account-created screen") { view<TextView>(R.id.emailText)?.text?.toString() == email }
        // Registering must send exactly one mail, of kind verification.
        assertEquals(listOf("verification"), mails().map { it.asJsonObject["kind"].asString })

        // resending the verification e-mail; the button waits before it can be used again
        view<View>(R.id.resendButton)!!.performClick()
        // The button goes GONE while it waits before reuse; by then a second mail must be in the
        // mailbox.
        waitFor("the resend to finish") { view<View>(R.id.resendButton)!!.visibility == View.GONE }
        assertEquals(2, mails().size())
    }

    @Test
    fun aFormGivenNewFieldsKeepsOnlyThoseAndSubmitsOnlyTheirValues() {
        StandInServer.start()
        openEntry()
        view<View>(R.id.btnRegister)!!.performClick()
        waitFor("the registration form") { view<ViewGroup>(R.id.llRegistrationFields)?.childCount == 2 }
        // findFragment walks up from the view to the FormFragment that owns it.
        val form = FragmentManager.findFragment<FormFragment>(view<ViewGroup>(R.id.llRegistrationFields)!!)
        // the password field is dropped: its row goes, and so must its value
        form.setFields(listOf(FormField("email", Strings.trinity_mirror_field_email, FormField.FieldType.EMAIL)), SsoEventOrigin.MyAccount(Trigger.Screen))
        assertEquals(1, view<ViewGroup>(R.id.llRegistrationFields)!!.childCount)
        // collectValues must hold only the e-mail field once the password field is dropped.
        assertEquals(listOf("email"), form.collectValues().map { it.field })
    }

    @Test
    fun aBlockedAccountIsSignedOutByTheStartUpCheckAndTheNextMainScreenShowsTheNotice() {
        StandInServer.start()
        val email = "blocked${System.nanoTime()}@example.org"
        verifiedAccount(email)
        openEmailSignIn()
        field(R.id.evEmail, email)
        field(R.id.evPassword, "Secret-pass1")
        view<View>(R.id.btnSignIn)!!.performClick()
        waitFor("the sign-in") { component().authManager().isLoggedIn }

        // The block comes after sign-in, so only later profile reads are refused.
        AuthRoutes.block(email)
        // the next start: the main screen's start-up check reads the profile, is answered 991, ends the session and keeps the notice
        activity.finish()
        // A new activity stands for the next start; its start-up check must end the session.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the start-up check") { !component().authManager().isLoggedIn }
        activity.finish()
        // A third activity must show the kept notice in a dialog; ShadowDialog gives the latest
        // one shown.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("This account has been blocked.", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvDescription)!!.text.toString())
    }

    @Test
    fun theNoticeLinkTheMainScreenFollowsShowsTheMessageInTheNoticeDialogUntilClosed() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val message = "Your account has been blocked"
        // No server is started: the notice link goes straight to the nav controller, carrying the
        // message.
        activity.findNavController(R.id.frMainNavHost).navigateWithPopUp(AppLink.NoticeCentre(message))
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(message, dialog.findViewById<TextView>(R.id.tvDescription)!!.text.toString())
        dialog.findViewById<View>(R.id.btnClose)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Close must dismiss the dialog once the looper has run.
        assertFalse(dialog.isShowing)
    }
}
