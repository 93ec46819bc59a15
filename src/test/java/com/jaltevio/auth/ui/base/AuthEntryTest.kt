/*
 * Builds AuthEntryExecutor and its store directly from the component, with dynamic proxies for the
 * analytics listener and the subscription manager. It sends SetupScreenOptions, polls until the
 * state leaves Initial, then checks the Show state's networks and opt-in flag.
 */
package com.jaltevio.auth.ui.base

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.analytics3.SsoAnalyticsListener
import app.init.AppComponentFactory
import app.subscription4.SubscriptionManager
import auth.SocialNetwork
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import dagger.hilt.android.internal.modules.ApplicationContextModule
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/** The entry screen offers the publication's social networks and the marketing opt-in for a trial-eligible reader. */
@RunWith(RobolectricTestRunner::class)
class AuthEntryTest {

    @Test
    fun setupListsThePublicationsSocialNetworks() {
        StandInServer.start()
        val component = AppComponentFactory.builder()
            .appContextModule(ApplicationContextModule(ApplicationProvider.getApplicationContext<Context>())).build()
        // The proxy answers every call with null, so analytics calls do nothing.
        val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SsoAnalyticsListener::class.java)) { _, _, _ -> null } as SsoAnalyticsListener
        // Only isEligibleForTrial answers true, which makes the reader trial-eligible; every other
        // call gets null.
        val trialEligible = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SubscriptionManager::class.java)) { _, m, _ ->
            if (m.name == "isEligibleForTrial") true else null
        } as SubscriptionManager
        val executor = AuthEntryExecutor(component.socialNetworkRepository(), component.authManager(), analytics, trialEligible, Dispatchers.Main, Dispatchers.IO)
        val store = AuthEntryStoreFactory(DefaultStoreFactory(), executor).createStore()

        store.accept(AuthEntryStore.AuthEntryIntent.SetupScreenOptions(SsoEventOrigin.MyAccount(Trigger.Screen)))
        val start = System.currentTimeMillis()
        // The loop ends when the state leaves Initial or after 30 s; a state still Initial then
        // fails the cast to Show.
        while (store.state is AuthEntryStore.AuthEntryState.Initial && System.currentTimeMillis() - start < 30_000) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        val shown = store.state as AuthEntryStore.AuthEntryState.Show
        // The networks come from the component's socialNetworkRepository and are checked in this
        // order.
        assertEquals(listOf(SocialNetwork.GOOGLE, SocialNetwork.APPLE), shown.socialNetworks)
        assertTrue(shown.shouldShowMarketingOptIn)
    }
}
