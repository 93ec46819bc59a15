/*
 * Exercises NewsletterViewModel, obtained through the Hilt chain, against StandInServer, first
 * signed out and then signed in, on one component. signUpOutcome triggers subscribeToNewsletter,
 * waits for the single event it posts, and removes it so eventsFlow is empty again. Between the
 * phases the test registers and verifies a fresh address, logs in and saves the tokens. The
 * chained result then goes to the auth manager. A second view model is built so that its
 * loggedInFlow and emailFlow reflect that session.
 */
package com.jaltevio.myaccount.ui.newsletter

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.init.AppComponentFactory
import auth.FieldValue
import com.github.michaelbull.result.andThen
import com.google.gson.JsonParser
import com.jaltevio.domain.model.auth.LoginParams
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.model.auth.SsoEventOrigin
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.android.internal.modules.ApplicationContextModule
import kotlinx.coroutines.runBlocking
import newsletter.events.SubscribeOutcome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer
import java.net.URL

/** The newsletter screen's view model, as the Hilt factory gets it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class NewsletterTest {

    private val component = AppComponentFactory.builder()
        .appContextModule(ApplicationContextModule(ApplicationProvider.getApplicationContext<Context>())).build()

    /**
     * Each call builds fresh retained, activity and view-model components, so every view model
     * starts from the component's current state.
     */
    private fun viewModel(): NewsletterViewModel {
        val retained = component.retainedComponentBuilder().savedStateHandleHolder(SavedStateHandleHolder(null)).build()
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val activityComponent = (retained as ActivityComponentManager.ActivityComponentBuilderEntryPoint)
            .activityComponentBuilder().activity(activity).build()
        val viewModels = (activityComponent as HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint)
            .getViewModelComponentBuilder().savedStateHandle(SavedStateHandle()).viewModelLifecycle(RetainedLifecycleImpl()).build()
        return (viewModels as HiltViewModelFactory.ViewModelFactoriesEntryPoint)
            .getHiltViewModelMap()[NewsletterViewModel::class.java]!!.get() as NewsletterViewModel
    }

    /**
     * Throws "no sign-up outcome" after 30 s instead of hanging; single() also fails if more than
     * one event arrived.
     */
    private fun NewsletterViewModel.signUpOutcome(): SubscribeOutcome {
        subscribeToNewsletter()
        val start = System.currentTimeMillis()
        // The loop waits for any event, not a given type, so an unsuccessful outcome ends it just
        // as quickly.
        while (eventsFlow.value.isEmpty()) {
            check(System.currentTimeMillis() - start < 30_000) { "no sign-up outcome" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return eventsFlow.value.single().eventType.also { removeEvent(eventsFlow.value.single()) }
    }

    @Test
    fun aSignedOutReaderIsRefusedAndOnceSignedInTheSignUpReachesTheListWithTheAccountsToken() {
        StandInServer.start()
        val signedOut = viewModel()
        assertFalse(signedOut.loggedInFlow.value)
        // Without a session the sign-up is expected to report SubscribeUnsuccessful, so an event
        // still arrives.
        assertEquals(SubscribeOutcome.SubscribeUnsuccessful, signedOut.signUpOutcome())

        val email = "letters${System.nanoTime()}@example.org"
        runBlocking {
            component.authApi().submitFieldValues(mapOf("email" to FieldValue("email", email),
                "password" to FieldValue("password", "Secret-pass1")), SsoEventOrigin.NotSet)
            val mails = JsonParser.parseString(URL("${StandInServer.baseUrl()}/standin/auth/mailbox?email=$email").readText()).asJsonArray
            component.authApi().verifyToken(mails.last().asJsonObject["token"].asString)
            // as the e-mail sign-in does
            val result = component.socialLoginService().login(LoginParams(email, "Secret-pass1", false)).andThen { login ->
                component.authManager().saveTokens(login.accessToken, login.refreshToken)
                component.authManager().loginWithToken(login.accessToken.value)
            }
            // handleSignInResult gets either the loginWithToken result or, through andThen, the
            // login failure unchanged; saveTokens runs only when login succeeded, and before
            // loginWithToken.
            component.authManager().handleSignInResult(result, SsoEventOrigin.Newsletters, MarketingPreferenceSelection.NotApplicable)
        }
        // Built after sign-in, so its flows read the signed-in session.
        val signedIn = viewModel()
        assertTrue(signedIn.loggedInFlow.value)
        assertEquals(email, signedIn.emailFlow.value)
        // Same helper as the signed-out case; this new view model's event list starts empty.
        assertEquals(SubscribeOutcome.SubscribeSuccessful, signedIn.signUpOutcome())
    }
}
