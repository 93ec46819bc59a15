/*
 * Opens the display-name dialog through its app link in a MainActivity started as the app starts
 * it: server, INTERNET grant, subscription sync, subscription initializer and media session. The
 * fragment is then found in the nav host's child fragments. One test enters a whitespace-only name
 * and expects ERROR_INVALID_NICKNAME, with the form still shown and the dialog still added. The
 * other submits a real name while signed out and expects EMPTY_TOKEN, with the form back and the
 * progress group gone. After each test the device services are destroyed and Realm is emptied.
 */
package com.jaltevio.auth.ui.username

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import auth.AuthErrorCode
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.deeplink.AppLink
import app.init.AppComponentFactory
import app.navigation2.navigate as navigateToLink
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.auth.R
import com.jaltevio.main.ui.external.ComponentTestApp
import com.jaltevio.main.ui.main.MainActivity
import com.solrodor.news.initializer.SubscriptionInitializer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer
import start.DeviceStart

/** The username link (as My Account and the article leave for it) opens the dialog; a blank name is refused as an invalid nickname, with no request. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class)
class UsernameDialogTest {
    private val app = ApplicationProvider.getApplicationContext<ComponentTestApp>()
    private val component = app.generatedComponent() as AppComponentFactory.SingletonCImpl

    @After
    fun release() {
        DeviceStart.destroyServices()
        component.realm().writeBlocking { deleteAll() }
    }

    /** The main screen, started as the app starts it, with the display-name dialog opened by its link. */
    private fun openDialog(): UsernameDialogFragment {
        StandInServer.start()
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        // Subscriptions are synced with the server before the initializer and the activity start.
        runBlocking { component.userSession().syncSubscriptions() }
        SubscriptionInitializer().create(app)
        DeviceStart.bindMediaSession(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.frMainNavHost) as NavHostFragment
        // navigateToLink is the imported app.navigation2.navigate, renamed on import. It is given
        // the username link with null as its second argument.
        navHost.navController.navigateToLink(AppLink.Username(), null)
        // Idling lets the navigation and the dialog's display finish. single() then requires
        // exactly one UsernameDialogFragment among the child fragments.
        shadowOf(Looper.getMainLooper()).idle()
        return navHost.childFragmentManager.fragments.filterIsInstance<UsernameDialogFragment>().single()
    }

    @Test
    fun theLinkOpensTheDialogAndABlankNameIsRefused() {
        val dialog = openDialog()
        val field = dialog.requireDialog().findViewById<TextInputLayout>(R.id.usernameLayout)!!
        // Three spaces make the name blank but not empty.
        field.editText!!.setText("   ")
        dialog.requireDialog().findViewById<View>(R.id.submitButton)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // refused as an invalid nickname, without a request: the form stays up
        val state = ViewModelProvider(dialog)[UsernameViewModel::class.java].state.value
        assertEquals(AuthErrorCode.ERROR_INVALID_NICKNAME, (state as UsernameViewModel.State.Pending.Failure).exception.exceptionType)
        assertEquals(View.VISIBLE, dialog.requireDialog().findViewById<View>(R.id.formGroup)!!.visibility)
        assertTrue(dialog.isAdded)
    }

    /** A name the service turns down after the request (signed out: no token) puts the form back, without the spinner. */
    @Test
    fun aFailedRequestShowsTheFormAgain() {
        val dialog = openDialog()
        dialog.requireDialog().findViewById<TextInputLayout>(R.id.usernameLayout)!!.editText!!.setText("Harbour Fan")
        dialog.requireDialog().findViewById<View>(R.id.submitButton)!!.performClick()
        val viewModel = ViewModelProvider(dialog)[UsernameViewModel::class.java]
        // Waits up to 10 seconds for a Failure, idling the main looper between 20 ms sleeps. The
        // idle after the loop lets the view render that state before the visibility checks. If the
        // deadline passes, the cast below fails.
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.state.value !is UsernameViewModel.State.Pending.Failure && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(AuthErrorCode.EMPTY_TOKEN, (viewModel.state.value as UsernameViewModel.State.Pending.Failure).exception.exceptionType)
        assertEquals(View.VISIBLE, dialog.requireDialog().findViewById<View>(R.id.formGroup)!!.visibility)
        assertEquals(View.GONE, dialog.requireDialog().findViewById<View>(R.id.progressGroup)!!.visibility)
    }
}
