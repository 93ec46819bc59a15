/*
 * Runs EmailVerificationExecutor and the store from EmailVerificationFeature directly, with no
 * screen. A component built from the application context registers a fresh address at
 * StandInServer, and the token comes from the last mail in that address's mailbox. The local
 * verify builds a new executor and store per call, sends VerifyEmail and polls until the state is
 * a Result. A token that was not mailed must fail before the real one succeeds and makes the
 * verified address the session's user.
 */
package com.jaltevio.auth.ui.accountverification

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.init.AppComponentFactory
import auth.AuthErrorCode
import auth.FieldValue
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.google.gson.JsonParser
import com.jaltevio.domain.model.auth.SsoEventOrigin
import dagger.hilt.android.internal.modules.ApplicationContextModule
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/** The e-mail link's token verifies the account, which becomes the session's user; a bad link is refused. */
@RunWith(RobolectricTestRunner::class)
class EmailVerificationTest {

    @Test
    fun linkVerifiesTheAccountAndABadLinkIsRefused() {
        StandInServer.start()
        val component = AppComponentFactory.builder()
            .appContextModule(ApplicationContextModule(ApplicationProvider.getApplicationContext<Context>())).build()
        val email = "verify${System.nanoTime()}@example.org"
        runBlocking {
            component.authApi().submitFieldValues(mapOf("email" to FieldValue("email", email), "password" to FieldValue("password", "Secret-pass1")), SsoEventOrigin.NotSet)
        }
        val token = JsonParser.parseString(URL("${StandInServer.baseUrl()}/standin/auth/mailbox?email=$email").readText())
            .asJsonArray.last().asJsonObject["token"].asString
        // each opening of the link's screen makes its executor and store
        fun verify(token: String): EmailVerificationStore.State {
            // The executor gets Dispatchers.Main, which Robolectric runs on the main looper, so
            // the loop below idles that looper for results to arrive.
            val executor = EmailVerificationExecutor(component.authApi(), component.authManager(), Dispatchers.Main, Dispatchers.IO)
            val store = EmailVerificationFeature(DefaultStoreFactory(), executor).createStore()
            assertEquals(EmailVerificationStore.State.Idle, store.state)
            store.accept(EmailVerificationStore.Intent.VerifyEmail(token))
            val start = System.currentTimeMillis()
            // The loop ends after 30 s without throwing; an unfinished state then fails the cast
            // or comparison below.
            while (store.state !is EmailVerificationStore.State.Result && System.currentTimeMillis() - start < 30_000) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            return store.state
        }

        val refused = verify("no-such-link") as EmailVerificationStore.State.Result.Failure
        // The refused result carries the exception whose type names an invalid verification link.
        assertEquals(AuthErrorCode.INVALID_EMAIL_VERIFICATION_LINK, refused.authException.exceptionType)

        assertEquals(EmailVerificationStore.State.Result.Success, verify(token))
        assertEquals(email, component.authManager().userInfoFlow.value.email)
        assertTrue(component.authManager().userInfoFlow.value.isVerified)
    }
}
