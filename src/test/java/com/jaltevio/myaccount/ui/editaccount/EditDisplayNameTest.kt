/*
 * Checks EditMyAccountViewModel's display-name update against StandInServer, for a reader signed
 * in the way e-mail sign-in does it. A whitespace-only name must leave the state idle with no
 * event, so nothing is sent. A padded new name must end in a Success event, after which the auth
 * manager's displayName must equal the trimmed name. Both waits poll the main looper under one
 * shared 30 s budget, because the update and the session change arrive asynchronously.
 */
package com.jaltevio.myaccount.ui.editaccount

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.init.AppComponentFactory
import app.logging.FeatureToggle
import auth.FieldValue
import com.github.michaelbull.result.get
import com.google.gson.JsonParser
import com.jaltevio.domain.model.auth.LoginParams
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.myaccount.ui.editaccount.DisplayNameUpdateState.UpdateEvent.UpdateEventType
import dagger.hilt.android.internal.modules.ApplicationContextModule
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/** A signed-in reader changes the display name (trimmed); a blank name is not sent. */
@RunWith(RobolectricTestRunner::class)
class EditDisplayNameTest {

    @Test
    fun newNameIsSavedAndABlankOneIgnored() {
        StandInServer.start()
        val component = AppComponentFactory.builder()
            .appContextModule(ApplicationContextModule(ApplicationProvider.getApplicationContext<Context>())).build()
        val session = component.authManager()
        // nanoTime keeps the address unique per run, so the mailbox's last entry belongs to this
        // sign-up.
        val email = "name${System.nanoTime()}@example.org"
        runBlocking {
            component.authApi().submitFieldValues(mapOf("email" to FieldValue("email", email), "password" to FieldValue("password", "Secret-pass1")), SsoEventOrigin.NotSet)
            val mails = JsonParser.parseString(URL("${StandInServer.baseUrl()}/standin/auth/mailbox?email=$email").readText()).asJsonArray
            // Verifying with the token from the newest mail completes the registration before
            // login is attempted.
            component.authApi().verifyToken(mails.last().asJsonObject["token"].asString)
            // signed in as the e-mail sign-in does it
            val login = component.socialLoginService().login(LoginParams(email, "Secret-pass1", false)).get()!!
            session.saveTokens(login.accessToken, login.refreshToken)
            session.handleSignInResult(session.loginWithToken(login.accessToken.value), SsoEventOrigin.MyAccount(Trigger.Screen), MarketingPreferenceSelection.NotApplicable)
        }
        // A FeatureToggle fixed to enabled, passed as the view model's third argument.
        val online = object : FeatureToggle { override val isEnabled = true }
        val viewModel = EditMyAccountViewModel(session, component.authApi(), online)

        viewModel.onAction(EditDisplayNameIntent.UpdateDisplayName("   "))
        // One idle is enough here, because the expected outcome is no change.
        shadowOf(Looper.getMainLooper()).idle()
        // Equality with a fresh DisplayNameUpdateState(isIdle = true) means no event was set and
        // no other field changed.
        assertEquals(DisplayNameUpdateState(isIdle = true), viewModel.displayNameState.value)

        val name = "reader${System.nanoTime()}"
        // The spaces around name test trimming; the session is later expected to hold name without
        // them.
        viewModel.onAction(EditDisplayNameIntent.UpdateDisplayName(" $name "))
        // start is shared by both loops below, so together they have one 30 s budget.
        val start = System.currentTimeMillis()
        while (viewModel.displayNameState.value.updateEvent == null && System.currentTimeMillis() - start < 30_000) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(UpdateEventType.Success, viewModel.displayNameState.value.updateEvent!!.type)
        // The session's displayName is polled on its own, since it is not read at the same moment
        // as the success event.
        while (session.displayName != name && System.currentTimeMillis() - start < 30_000) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(name, session.displayName)
    }
}
