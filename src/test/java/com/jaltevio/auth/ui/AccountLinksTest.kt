/*
 * Drives the mailed account links and account deletion end to end under Robolectric, building
 * MainActivity with the app's own start-up work. Each test starts StandInServer and registers a
 * fresh address through the component's authApi. It then reads what the server mailed from its
 * mailbox route: a token to call the API with, or a link to open as a VIEW intent. Screens are
 * reached by clicking or by calling their view models, and waitFor polls while idling the main
 * looper so posted work and navigation run. release() runs after every test.
 */
package com.jaltevio.auth.ui

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.auth.di.initializeSdk
import app.init.AppComponentFactory
import app.navigation2.NavigationIds
import auth.FieldValue
import com.github.michaelbull.result.andThen
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jaltevio.auth.R
import com.jaltevio.auth.ui.accountverification.EmailVerificationAccountCreatedFragment
import com.jaltevio.auth.ui.accountverification.EmailVerificationErrorWithSingleButtonFragment
import com.jaltevio.auth.ui.accountverification.EmailVerificationFragment
import com.jaltevio.auth.ui.updatepassword.UpdatePasswordFragment
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.jaltevio.domain.model.auth.LoginParams
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.main.ui.external.ComponentTestApp
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.myaccount.ui.deleteaccount.DeleteAccountFragment
import com.jaltevio.myaccount.ui.deleteaccount.DeleteAccountViewModel
import com.jaltevio.myaccount.ui.myaccount.MyAccountFragment
import com.jaltevio.myaccount.ui.myaccount.MyAccountViewModel
import com.jaltevio.myaccount.ui.myaccount.SettingsIntent
import com.solrodor.news.initializer.SubscriptionInitializer
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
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
import start.DeviceStart

/** The mailed account links and delete account, reached in MainActivity as the program reaches them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class)
class AccountLinksTest {
    private val app = ApplicationProvider.getApplicationContext<ComponentTestApp>()
    private val component = app.generatedComponent() as AppComponentFactory.SingletonCImpl
    /**
     * One password for every registered account; the reset test checks that after the change this
     * one no longer signs in.
     */
    private val password = "Secret-pass1"

    @After
    fun release() {
        // Stops what DeviceStart started, then deletes every Realm object in a blocking write, so
        // the next test begins with an empty database.
        DeviceStart.destroyServices()
        component.realm().writeBlocking { deleteAll() }
    }

    /**
     * The condition is checked first, so one already true returns at once; otherwise each round
     * sleeps 20 ms and idles the main looper, and check throws IllegalStateException once 30 000
     * ms have passed.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val start = System.currentTimeMillis()
        while (!condition()) {
            check(System.currentTimeMillis() - start < 30_000) { "no $what" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Runs [block] on another thread (sign-in work posts to the main looper), idling the main looper until it ends. */
    private fun <T> offMain(block: () -> T): T {
        // A null reference means the thread is still running, which is what waitFor polls;
        // runCatching stores a failure too, so getOrThrow rethrows the block's exception on the
        // test thread.
        val result = AtomicReference<Result<T>>()
        thread { result.set(runCatching(block)) }
        waitFor("background work") { result.get() != null }
        return result.get().getOrThrow()
    }

    /**
     * Takes the last entry of the mailbox array whose kind matches, so with several mails of one
     * kind the last one wins; last throws NoSuchElementException when none matches.
     */
    private fun mail(email: String, kind: String): JsonObject =
        JsonParser.parseString(URL("${StandInServer.baseUrl()}/standin/auth/mailbox?email=$email").readText())
            .asJsonArray.map { it.asJsonObject }.last { it["kind"].asString == kind }

    /**
     * System.nanoTime gives each call an address of its own; the account is only registered here,
     * and callers verify it with the mailed token when they need to.
     */
    private fun register(): String = "links${System.nanoTime()}@example.org".also { email ->
        runBlocking {
            component.authApi().submitFieldValues(mapOf("email" to FieldValue("email", email), "password" to FieldValue("password", password)), SsoEventOrigin.NotSet)
        }
    }

    /** As the e-mail sign-in does. */
    private fun signIn(email: String, password: String) = runBlocking {
        // andThen runs only on an Ok login: it saves both tokens, then signs in with the access
        // token, and an Err from any step skips the rest and becomes the result.
        val result = component.socialLoginService().login(LoginParams(email, password, false)).andThen { login ->
            component.authManager().saveTokens(login.accessToken, login.refreshToken)
            component.authManager().loginWithToken(login.accessToken.value)
        }
        // handleSignInResult gets the combined result whether Ok or Err; the same result is
        // returned so tests can assert isOk or isErr.
        component.authManager().handleSignInResult(result, SsoEventOrigin.NotSet, MarketingPreferenceSelection.NotApplicable)
        result
    }

    /**
     * Grants INTERNET, syncs and initializes subscriptions and binds the media session before
     * building the activity; setup() takes it through create, start and resume, and a null intent
     * means a plain launch. The returned NavHostFragment's child fragment manager holds the
     * current screens.
     */
    private fun mainActivity(intent: Intent? = null): Pair<MainActivity, NavHostFragment> {
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        runBlocking { component.userSession().syncSubscriptions() }
        SubscriptionInitializer().create(app)
        DeviceStart.bindMediaSession(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        return activity to activity.supportFragmentManager.findFragmentById(R.id.frMainNavHost) as NavHostFragment
    }

    @Test
    fun deleteAccountFromMyAccountSignsOutAndTheMailedLinkRemovesTheAccount() {
        StandInServer.start()
        val email = register()
        // Verifies the account with the token from its verification mail before signing in, so the
        // deletion starts from a signed-in, verified user.
        runBlocking { component.authApi().verifyToken(mail(email, "verification")["token"].asString) }
        signIn(email, password)
        assertTrue(component.authManager().isLoggedIn)
        val (activity, navHost) = mainActivity()

        // Navigation after the selection runs on the main looper, so the fragment is waited for
        // rather than read at once.
        activity.findViewById<BottomNavigationView>(R.id.bnvMain)!!.selectedItemId = NavigationIds.myAccountFlow
        waitFor("My Account") { navHost.childFragmentManager.primaryNavigationFragment is MyAccountFragment }
        val myAccount = navHost.childFragmentManager.primaryNavigationFragment as MyAccountFragment
        // Built on the fragment itself, ViewModelProvider returns the view model the fragment
        // already holds, so the intent reaches the screen's own state.
        ViewModelProvider(myAccount)[MyAccountViewModel::class.java].onIntent(SettingsIntent.DeleteAccount)
        waitFor("delete account screen") { navHost.childFragmentManager.primaryNavigationFragment is DeleteAccountFragment }
        // the screen's "Yes"
        ViewModelProvider(navHost.childFragmentManager.primaryNavigationFragment!!)[DeleteAccountViewModel::class.java].deleteAccount()

        // The notice is a nav destination, so it is found through the nav controller's current
        // destination rather than among fragments.
        waitFor("deleted-account notice") { navHost.navController.currentDestination?.id == R.id.deletedAccountNotificationDialog }
        assertFalse(component.authManager().isLoggedIn)
        // the mailed link confirms the deletion: the account is gone
        URL(mail(email, "delete")["link"].asString).readText()
        assertTrue(runBlocking { component.socialLoginService().login(LoginParams(email, password, false)) }.isErr)
    }

    @Test
    fun theMailedResetLinkOpensTheFormAndTheNewPasswordSignsIn() {
        StandInServer.start()
        val email = register()
        runBlocking { component.authApi().verifyToken(mail(email, "verification")["token"].asString) }
        // the forgot-password screen's request, with the sign-in SDK set up as the app sets it up: it mails the reset link
        initializeSdk(component.ssoConfig())
        // Either callback releases the latch, so a failed request does not hang the test; if no
        // reset mail came, the mail lookup below throws.
        val sent = CountDownLatch(1)
        AuthenticationAPI().forgotPassword(QueryParams(),
            JsonObject().apply { addProperty("Email", email) }, object : AsyncHandler<JsonObject>() {
                override fun onSuccess(data: JsonObject) = sent.countDown()
                override fun onFailure(error: Throwable, errorcode: String) = sent.countDown()
            })
        sent.await()
        // The reset link from the mail becomes the data of an ACTION_VIEW intent that MainActivity
        // is launched with.
        val (_, navHost) = mainActivity(Intent(Intent.ACTION_VIEW, Uri.parse(mail(email, "reset")["link"].asString)))

        // The form is searched for among all the nav host's child fragments, and its views are
        // read from its dialog.
        waitFor("set-a-new-password form") { navHost.childFragmentManager.fragments.any { it is UpdatePasswordFragment } }
        val sheet = navHost.childFragmentManager.fragments.filterIsInstance<UpdatePasswordFragment>().single().requireDialog()
        // Sets both fields, clicks, and idles the main looper so the form has handled the click
        // before the caller asserts.
        fun submit(password: String, confirmation: String) {
            sheet.findViewById<TextInputLayout>(R.id.tilPassword)!!.editText!!.setText(password)
            sheet.findViewById<TextInputLayout>(R.id.tilConfirmPassword)!!.editText!!.setText(confirmation)
            sheet.findViewById<View>(R.id.btnUpdatePassword)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // unequal passwords are refused on both fields, without a request
        submit("New-secret2", "New-secret3")
        assertEquals(app.getString(R.string.trinity_mirror_error_not_maching_value), sheet.findViewById<TextInputLayout>(R.id.tilConfirmPassword)!!.error)

        submit("New-secret2", "New-secret2")
        // The success view turns visible once the new password is saved; only then are both
        // passwords tried.
        waitFor("saved password") { sheet.findViewById<View>(R.id.successView)!!.visibility == View.VISIBLE }
        assertTrue(signIn(email, "New-secret2").isOk)
        assertTrue(signIn(email, password).isErr)
    }

    /** The verification sheet's inner screens (its nested nav host), once the link has opened the sheet. */
    private fun verificationScreens(navHost: NavHostFragment): FragmentManager {
        // Its inner screens live in the nested NavHostFragment held in
        // fcvEmailVerificationFragment, whose child fragment manager is returned.
        waitFor("verification screen") { navHost.childFragmentManager.fragments.any { it is EmailVerificationFragment } }
        val screen = navHost.childFragmentManager.fragments.filterIsInstance<EmailVerificationFragment>().single()
        return (screen.childFragmentManager.findFragmentById(R.id.fcvEmailVerificationFragment) as NavHostFragment).childFragmentManager
    }

    @Test
    fun theMailedVerificationLinkOpensTheScreenAndVerifiesTheAccount() {
        StandInServer.start()
        val email = register()
        // The account is not verified beforehand: the link passed as intent data is what the
        // screen acts on.
        val (_, navHost) = mainActivity(Intent(Intent.ACTION_VIEW, Uri.parse(mail(email, "verification")["link"].asString)))

        val screens = verificationScreens(navHost)
        waitFor("account created") { screens.fragments.any { it is EmailVerificationAccountCreatedFragment } }
        // signIn blocks its thread, so it runs through offMain while the activity's main looper
        // keeps being idled.
        assertTrue(offMain { signIn(email, password) }.isOk)
    }

    @Test
    fun aVerificationLinkWithAnUnknownTokenShowsTheInvalidLinkError() {
        StandInServer.start()
        // Keeps the real link up to vtoken= and appends a value that was not mailed, so only the
        // token is wrong.
        val link = mail(register(), "verification")["link"].asString.substringBefore("vtoken=") + "vtoken=unknown"
        val (_, navHost) = mainActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))

        val screens = verificationScreens(navHost)
        // The fragment must also have its view, since requireView below throws while it has none.
        waitFor("error screen") { screens.fragments.any { it is EmailVerificationErrorWithSingleButtonFragment && it.view != null } }
        val error = screens.fragments.filterIsInstance<EmailVerificationErrorWithSingleButtonFragment>().single().requireView()
        assertEquals(app.getString(R.string.trinity_mirror_verification_invalid_link_title),
            error.findViewById<TextView>(R.id.tvErrorTitle)!!.text.toString())
    }
}
