/*
 * Checks that the e-mail login store rejects a malformed address and an empty password on the
 * client. Analytics and AuthManager are proxies that throw on any call, so the test also proves
 * that validation stops the intent before either is used. The store must publish exactly one
 * FieldValidationError label, with one message per field, and stay in Init.
 */
package com.jaltevio.auth.ui.loginemail

import androidx.test.core.app.ApplicationProvider
import app.analytics3.SsoAnalyticsListener
import app.auth2.AuthErrorMapper
import app.login.LoginActivityAccessor
import com.loginradius.androidsdk.api.AuthenticationAPI
import auth3.AuthManager
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.auth.R
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.model.auth.SsoEventOrigin
import formvalidation.EmailValidator
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** E-mail sign-in refuses an invalid address and an empty password before any request. */
@RunWith(RobolectricTestRunner::class)
class LoginEmailTest {

    /**
     * Builds a java.lang.reflect.Proxy for interface T (Proxy accepts only interfaces), in which
     * every method call throws IllegalStateException "not expected: <method>". reified is needed
     * for T::class.java.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, _ -> error("not expected: ${method.name}") } as T

    @Test
    fun emptyAndInvalidFieldsAreReportedPerField() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val executor = LoginEmailExecutor(unused<SsoAnalyticsListener>(), unused<AuthManager>(), Dispatchers.Main, Dispatchers.IO, EmailValidator())
        val store = LoginEmailStoreFactory(DefaultStoreFactory(), executor).createStore()
        val labels = mutableListOf<LoginEmailStore.Label>()
        store.labels(observer(onNext = { labels += it }))
        val login = LoginActivityAccessor(AuthenticationAPI(), AuthErrorMapper(context), "mirror")

        // "reader@" has no domain, so EmailValidator refuses it. The empty password fails the
        // not-empty rule.
        store.accept(LoginEmailStore.Intent2.LoginClicked("reader@", "", SsoEventOrigin.NotSet, MarketingPreferenceSelection.NotApplicable, login))

        // single() also asserts that no other label, such as a loading one, was published.
        val errors = (labels.single() as LoginEmailStore.Label.FieldValidationError).errors.toMap()
        assertEquals(context.getString(R.string.trinity_mirror_error_invalid_email_address), errors["email"]!!.errorMessage(context))
        assertEquals(context.getString(R.string.trinity_mirror_error_not_empty), errors["password"]!!.errorMessage(context))
        // Init shows that a failed validation makes no state change.
        assertEquals(LoginEmailStore.State.Init, store.state)
    }
}
