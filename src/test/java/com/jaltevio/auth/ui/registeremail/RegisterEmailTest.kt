/*
 * Drives the register-by-e-mail store through a real AuthAccessor that uses the LoginRadius SDK
 * aimed at StandInServer. The single test walks the store's states in order. ShowFields must give
 * Show with the email and password fields. An invalid submit must publish ValidationErrors. A
 * valid submit must publish Loading, then reach Registered with the address, and a second submit
 * of the same address must reach Error. awaitState polls the state while pumping the main looper,
 * because results come back through Dispatchers.Main.
 */
package com.jaltevio.auth.ui.registeremail

import androidx.test.core.app.ApplicationProvider
import app.analytics3.SsoAnalyticsListener
import app.auth.di.initializeSdk
import app.auth2.AuthErrorMapper
import app.auth2.RegistrationMapper
import app.login.AuthAccessor
import auth.FieldValue
import auth.SsoConfig
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.auth.R
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.helper.LoginRadiusSDK
import com.loginradius.androidsdk.resource.LoginUtil
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.server.StandInServer

/** The register-by-e-mail store checks the form, then registers at the sign-in server. */
@RunWith(RobolectricTestRunner::class)
class RegisterEmailTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SsoAnalyticsListener::class.java)) { _, _, _ -> null } as SsoAnalyticsListener

    /**
     * Starts the server and points the SDK's API domain and SsoConfig at its base URL before the
     * accessor and executor are built. A new store is returned on each call.
     */
    private fun store(): RegisterEmailStore {
        StandInServer.start()
        LoginRadiusSDK.apiDomain = StandInServer.baseUrl()
        initializeSdk(SsoConfig("standin-key", "news-key", "site", "mirror", "reachapp://emailVerification", "reachapp://updatePassword", StandInServer.baseUrl()))
        val accessor = AuthAccessor(AuthenticationAPI(), LoginUtil(context), AuthErrorMapper(context), RegistrationMapper(), "mirror")
        val executor = RegisterEmailExecutor(accessor, analytics, Dispatchers.Main, Dispatchers.IO)
        return RegisterEmailStoreFactory(DefaultStoreFactory(), executor).create()
    }

    /**
     * Fields are keyed by id, matching the ids the Show state lists.
     */
    private fun values(email: String, password: String) = listOf(FieldValue("email", email), FieldValue("password", password))

    @Test
    fun invalidFieldsAreShownThenAValidFormRegisters() {
        val store = store()
        val events = mutableListOf<RegisterEmailStore.Event>()
        store.labels(observer(onNext = { events += it }))
        store.accept(RegisterEmailStore.Intent.ShowFields(SsoEventOrigin.MyAccount(Trigger.Screen)))
        // The Show state must list exactly email and password, in that order.
        assertEquals(listOf("email", "password"), (store.state as RegisterEmailStore.State.Show).registerFields.map { it.id })

        // The result arrives as an event, not a state. errors is read from the last event and
        // mapped by field id.
        store.accept(RegisterEmailStore.Intent.SubmitFields(values("not-an-address", "")))
        val errors = (events.last() as RegisterEmailStore.Event.ValidationErrors).errors
        assertEquals(context.getString(R.string.trinity_mirror_error_invalid_email_address), errors["email"]!!.errorMessage(context))
        assertEquals(context.getString(R.string.trinity_mirror_error_not_empty), errors["password"]!!.errorMessage(context))

        val email = "new${System.nanoTime()}@example.org"
        store.accept(RegisterEmailStore.Intent.SubmitFields(values(email, "Secret-pass1")))
        // Loading is published at once for a valid form, before the server answers.
        assertEquals(RegisterEmailStore.Event.Loading, events.last())
        awaitState(store) { it is RegisterEmailStore.State.Registered }
        assertEquals(email, (store.state as RegisterEmailStore.State.Registered).email)

        // The same address again: the server refuses it and the store shows the error.
        store.accept(RegisterEmailStore.Intent.SubmitFields(values(email, "Secret-pass1")))
        awaitState(store) { it is RegisterEmailStore.State.Error }
    }

    /**
     * Wraps polling in withTimeout, capped at 30 seconds. Each pass idles the main looper and
     * sleeps 20 ms. Then yield() suspends, because Thread.sleep is not a suspension point and the
     * timeout can only cancel the loop at one. The final assertTrue repeats the check on the state
     * that ended the loop.
     */
    private fun awaitState(store: RegisterEmailStore, done: (RegisterEmailStore.State) -> Boolean) = runBlocking {
        withTimeout(30_000) {
            while (!done(store.state)) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(20)
                yield()
            }
        }
        assertTrue(done(store.state))
    }
}
