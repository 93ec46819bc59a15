/*
 * Builds the My Account tab's view models through the same Hilt chain HiltViewModelFactory uses,
 * starting from a Dagger application component on the Robolectric context. Each viewModel call
 * creates fresh retained, activity and view-model components, so two calls return separate
 * instances. Those instances share only what the application component holds, and tests use that
 * to check what a later screen reads. Covered are the signed-out settings list and its events, the
 * animation choices, the feedback mail body, the GDPR switch in My privacy and the app details
 * version.
 */
package com.jaltevio.myaccount.ui.myaccount

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Looper
import android.provider.Settings
import accessibility.Action
import accessibility.AddTopicsEvent
import accessibility.Analytics2
import app.appdetails.AppDetailsViewModel
import app.email.buildEmailBody
import com.jaltevio.myaccount.ui.myprivacy.MyPrivacyViewModel
import com.jaltevio.myaccount.R
import com.jaltevio.myaccount.ui.feedback.FeedbackViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.preference.PreferenceManager
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.init.AppComponentFactory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.android.internal.modules.ApplicationContextModule
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The My Account tab's view models (My Account, feedback, My privacy, app details,
 * accessibility), as the Hilt factory gets them from the application component.
 */
@RunWith(RobolectricTestRunner::class)
class MyAccountScreenTest {

    /**
     * JUnit makes a new test instance per test, so every test gets its own application component.
     */
    private val component = AppComponentFactory.builder()
        .appContextModule(ApplicationContextModule(ApplicationProvider.getApplicationContext<Context>())).build()

    /** The way HiltViewModelFactory reaches a screen's view model: retained → activity → view-model component. */
    private fun viewModel(): MyAccountViewModel = viewModel(MyAccountViewModel::class.java)

    /**
     * Walks retained → activity → view-model component, then looks the class up in Hilt's
     * view-model map. The !! fails the test for a class with no entry there, and the unchecked
     * cast to T relies on the key matching the instance's class. An unstarted Robolectric Activity
     * is enough for the activity component builder.
     */
    private fun <T> viewModel(type: Class<T>): T {
        // SavedStateHandleHolder(null) builds the retained component with no saved state.
        val retained = component.retainedComponentBuilder().savedStateHandleHolder(SavedStateHandleHolder(null)).build()
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val activityComponent = (retained as ActivityComponentManager.ActivityComponentBuilderEntryPoint)
            .activityComponentBuilder().activity(activity).build()
        val viewModels = (activityComponent as HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint)
            .getViewModelComponentBuilder().savedStateHandle(SavedStateHandle()).viewModelLifecycle(RetainedLifecycleImpl()).build()
        return (viewModels as HiltViewModelFactory.ViewModelFactoriesEntryPoint)
            .getHiltViewModelMap()[type]!!.get() as T
    }

    @Test
    fun aSignedOutReaderSeesTheSectionsAndEachTapBecomesOneEvent() {
        val viewModel = viewModel()
        // uiState is collected in viewModelScope so it has a subscriber; idling the looper lets
        // its values arrive before isLoggedIn is read.
        viewModel.viewModelScope.launch { viewModel.uiState.collect {} }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(viewModel.uiState.value.isLoggedIn)

        // Two intents in a row: their events pile up in order until dismissed.
        viewModel.onIntent(SettingsIntent.OpenMyDetails)
        viewModel.onIntent(SettingsIntent.OpenMoreInfo)
        val events = viewModel.events.value
        assertEquals(listOf(MyAccountAction.OpenMyDetails, MyAccountAction.OpenMoreInfo), events.map { it.eventType })
        // the account-created screen is opened with the reader's e-mail
        assertEquals(viewModel.uiState.value.userState.email, events[1].data)
        // dismissEvent removes only the given event and leaves the other in place.
        viewModel.dismissEvent(events[0])
        assertEquals(listOf(events[1]), viewModel.events.value)
    }

    @Test
    fun inAppAnimationsAreKeptAndTheSystemSwitchIsOfferedWhenDeviceAnimationsAreOff() {
        // The choice is dispatched on one instance and read from another, so it has to pass
        // through shared storage, not view-model state.
        viewModel(Analytics2::class.java).dispatch(Action.InAppAnimationsChanged(false))
        // a screen opened later reads the stored choice
        val accessibility = viewModel(Analytics2::class.java)
        // animationsEnabled is still true here because the device animation scale hasn't been set
        // to 0 yet.
        assertEquals(AddTopicsEvent(animationsEnabled = true, inAppAnimationsEnabled = false), accessibility.state.value)

        // The scale is set to 0 and OnStart is dispatched afterwards, so the state is checked only
        // once the view model has had a chance to read it again.
        Settings.Global.putFloat(ApplicationProvider.getApplicationContext<Context>().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        accessibility.dispatch(Action.OnStart)
        assertFalse(accessibility.state.value.animationsEnabled)
    }

    @Test
    fun theAppFeedbackMailCarriesTheVersionAndInstallation() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val state = viewModel(FeedbackViewModel::class.java).uiState
        // The body is built here from the view model's version and appInstanceId, the label News
        // and the email_content string.
        val body = buildEmailBody(state.version, "News", state.appInstanceId, context.getString(R.string.email_content))

        assertEquals(component.appInfo().versionName, state.version)
        // The body is passed as the failure message, so a mismatch prints the whole mail.
        assertTrue(body, body.contains("App version: ${state.version}\nApp: News\nAndroid SDK: ${Build.VERSION.SDK_INT}\n"))
        assertTrue(body, body.endsWith("Installation id: ${state.appInstanceId}"))
    }

    @Test
    fun myPrivacyOffersTheConsentFormWhereTheCmpSaysGdprApplies() {
        // outside the GDPR (nothing stored by the consent platform): the US data-privacy card
        assertFalse(viewModel(MyPrivacyViewModel::class.java).consentGiven)
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext<Context>())
            .edit().putInt("IABTCF_gdprApplies", 1).commit()
        // A fresh view model is built, since the first one is not read again after the change.
        assertTrue(viewModel(MyPrivacyViewModel::class.java).consentGiven)
    }

    @Test
    fun appDetailsShowTheInstalledVersion() {
        assertEquals(component.appInfo().versionName, viewModel(AppDetailsViewModel::class.java).state.version)
    }
}
