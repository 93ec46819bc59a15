/*
 * Checks DeleteAccountViewModel against StandInServer in two phases that share one component and
 * auth manager. With no session, deleteAccount must end in a Complete state marked unsuccessful.
 * Then a fresh address is registered, verified with the token from the server's mailbox, logged in
 * and handed to the auth manager. After that, the view model must emit CloseSelf and the mailbox
 * must gain a mail of kind delete.
 */
package com.jaltevio.myaccount.ui.deleteaccount

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.init.AppComponentFactory
import auth.FieldValue
import com.github.michaelbull.result.get
import com.google.gson.JsonParser
import com.jaltevio.domain.model.auth.LoginParams
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import dagger.hilt.android.internal.modules.ApplicationContextModule
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/** A signed-in reader asks to delete the account (confirmed by mail); without a session the request fails. */
@RunWith(RobolectricTestRunner::class)
class DeleteAccountTest {

    /**
     * Polls value every 20 ms, idling the main looper so posted work runs, until it is non-null or
     * timeoutMs passes. The final value is read once more, so a timeout returns null and the
     * caller's assertEquals fails on it.
     */
    private fun <T> waitFor(timeoutMs: Long = 30_000, value: () -> T?): T? {
        val start = System.currentTimeMillis()
        while (value() == null && System.currentTimeMillis() - start < timeoutMs) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return value()
    }

    @Test
    fun deletionIsRequestedForTheSignedInReaderOnly() {
        StandInServer.start()
        val component = AppComponentFactory.builder()
            .appContextModule(ApplicationContextModule(ApplicationProvider.getApplicationContext<Context>())).build()
        val session = component.authManager()
        // nanoTime makes each run's address new, so the mailbox holds only this run's mails.
        val email = "delete${System.nanoTime()}@example.org"
        // Reads the mailbox as a JSON array and keeps each mail's kind field, in array order.
        fun mails() = JsonParser.parseString(URL("${StandInServer.baseUrl()}/standin/auth/mailbox?email=$email").readText()).asJsonArray
            .map { it.asJsonObject["kind"].asString }

        val signedOut = DeleteAccountViewModel(session, component.authApi())
        signedOut.deleteAccount()
        // The safe cast yields null for any state other than Complete, so waitFor keeps polling
        // past intermediate states.
        assertEquals(DeleteAccountState.Complete(successful = false), waitFor { signedOut.uiState.value as? DeleteAccountState.Complete })

        runBlocking {
            component.authApi().submitFieldValues(mapOf("email" to FieldValue("email", email), "password" to FieldValue("password", "Secret-pass1")), SsoEventOrigin.NotSet)
            // The last mailbox entry is taken as the verification mail of the sign-up just
            // submitted.
            component.authApi().verifyToken(JsonParser.parseString(URL("${StandInServer.baseUrl()}/standin/auth/mailbox?email=$email").readText())
                .asJsonArray.last().asJsonObject["token"].asString)
            val login = component.socialLoginService().login(LoginParams(email, "Secret-pass1", false)).get()!!
            // Tokens are saved before loginWithToken and handleSignInResult run.
            session.saveTokens(login.accessToken, login.refreshToken)
            session.handleSignInResult(session.loginWithToken(login.accessToken.value), SsoEventOrigin.MyAccount(Trigger.Screen), MarketingPreferenceSelection.NotApplicable)
        }
        // A second view model, built once the session holds the signed-in reader.
        val viewModel = DeleteAccountViewModel(session, component.authApi())
        // Collection starts on the Unconfined dispatcher before deleteAccount is called, so the
        // first event can't be emitted before anyone listens.
        val closed = CoroutineScope(Dispatchers.Unconfined).async { viewModel.events.first() }
        viewModel.deleteAccount()
        // getCompleted is called only after isCompleted is true, since it throws on an unfinished
        // Deferred.
        assertEquals(DeleteAccountEvent.CloseSelf, waitFor { if (closed.isCompleted) closed.getCompleted() else null })
        assertEquals("delete", mails().last())
    }
}
