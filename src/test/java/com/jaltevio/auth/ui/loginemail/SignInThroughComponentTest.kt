/*
 * Signs in by e-mail through a freshly built application component against StandInServer. The test
 * registers an account, verifies it with the token from the server mailbox, then drives the login
 * store with the component's AuthManager and social login service. A wrong password must give
 * State.Error with ERROR_INVALID_LOGIN_OR_PASSWORD and leave the session signed out. The right
 * password must give State.Logged, and the session must report the address through both isLoggedIn
 * and userInfoFlow.
 */
package com.jaltevio.auth.ui.loginemail

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.analytics3.SsoAnalyticsListener
import app.init.AppComponentFactory
import auth.AuthErrorCode
import auth.FieldValue
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.google.gson.JsonParser
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import dagger.hilt.android.internal.modules.ApplicationContextModule
import formvalidation.EmailValidator
import java.lang.reflect.Proxy
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/** E-mail sign-in with the application component's session service against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SignInThroughComponentTest {

    @Test
    fun wrongPasswordIsRefusedThenTheSessionReportsTheSignedInUser() {
        StandInServer.start()
        val context = ApplicationProvider.getApplicationContext<Context>()
        val component = AppComponentFactory.builder().appContextModule(ApplicationContextModule(context)).build()
        val email = "component${System.nanoTime()}@example.org"
        runBlocking {
            component.authApi().submitFieldValues(mapOf("email" to FieldValue("email", email), "password" to FieldValue("password", "Secret-pass1")), SsoEventOrigin.NotSet)
            val mails = JsonParser.parseString(URL("${StandInServer.baseUrl()}/standin/auth/mailbox?email=$email").readText()).asJsonArray
            // The token of the newest mailbox entry verifies the new address before any sign-in is
            // tried.
            component.authApi().verifyToken(mails.last().asJsonObject["token"].asString)
        }
        val session = component.authManager()
        // This analytics listener answers every call with null and records nothing.
        val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SsoAnalyticsListener::class.java)) { _, _, _ -> null } as SsoAnalyticsListener
        val store = LoginEmailStoreFactory(DefaultStoreFactory(), LoginEmailExecutor(analytics, session, Dispatchers.Main, Dispatchers.IO, EmailValidator())).createStore()

        // Snapshots the current state, sends LoginClicked, then polls every 20 ms, idling the main
        // looper, until the state reference changes or 30 seconds pass. The === comparison counts
        // any new state object as progress. On timeout the old state is returned, and the caller's
        // cast then fails.
        fun signIn(password: String): LoginEmailStore.State {
            val before = store.state
            store.accept(LoginEmailStore.Intent2.LoginClicked(email, password, SsoEventOrigin.MyAccount(Trigger.Screen), MarketingPreferenceSelection.NotApplicable, component.socialLoginService()))
            val start = System.currentTimeMillis()
            while (store.state === before && System.currentTimeMillis() - start < 30_000) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            return store.state
        }

        // The cast throws ClassCastException if the attempt ended in any state other than Error.
        val refused = signIn("Wrong-pass1") as LoginEmailStore.State.Error
        assertEquals(AuthErrorCode.ERROR_INVALID_LOGIN_OR_PASSWORD, refused.authException.exceptionType)
        assertFalse(session.isLoggedIn)

        val signedIn = signIn("Secret-pass1") as LoginEmailStore.State.Logged
        assertEquals(email, signedIn.userInfo.email)
        // Sign-in must update the shared AuthManager as well as the store's state.
        assertTrue(session.isLoggedIn)
        assertEquals(email, session.userInfoFlow.value.email)
    }
}
