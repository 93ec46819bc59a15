package com.jaltevio.premium.ui

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider
import app.billing2.Store2
import app.subscription3.SubscriptionStore
import app.subscription3.SubscriptionStoreFactory
import app.subscription3.SubscriptionSuccessExecutor
import app.login.LoginAccessor
import app.login.LoginActivityAccessor
import auth.FieldValue
import com.github.michaelbull.result.get
import com.google.gson.JsonParser
import com.jaltevio.domain.model.auth.LoginParams
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.loginradius.androidsdk.api.AuthenticationAPI
import java.net.URL
import result.Success
import subscription2.PurchaseService
import piano.StubBillingService
import app.billing2.SubsProduct
import app.init.AppComponentFactory
import app.navigation.AppIds
import app.navigation2.NavigationIds
import app.subscription.ids.ViewIds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.main.R
import com.jaltevio.main.ui.external.ComponentTestApp
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.subscription.ui.view.SubscriptionEvent
import com.jaltevio.subscription.ui.view.SubscriptionView
import com.solrodor.news.initializer.SubscriptionInitializer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.DeviceStart
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import app.resources.Ids
import org.robolectric.annotation.Config
import standin.server.StandInServer

/**
 * From the program's start, for a user who has not paid: the Premium tab (routed to
 * the premium screen) locks its content and its embedded paywall shows the load failure, then (server
 * back) the store's packages; a locked card opens the paywall, where a purchase of a package fails,
 * shows the error panel and leaves the user unpaid.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class)
class PremiumTabTest {
    private val app = ApplicationProvider.getApplicationContext<ComponentTestApp>()
    private val component = app.generatedComponent() as AppComponentFactory.SingletonCImpl

    /** Releases the media session (session ids are unique in the process) and the synced config. */
    @After
    fun release() {
        DeviceStart.destroyServices()
        component.realm().writeBlocking { deleteAll() }
    }

    private fun MainActivity.waitFor(id: Int, until: () -> Boolean = { true }): View {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            findViewById<View>(id)?.takeIf { it.isShown && until() }?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("no view ${resources.getResourceName(id)} shown")
    }

    @Test
    fun nonSubscriberGetsLockedContentAndAPaywallWhosePurchaseEndsUnpaid() {
        StandInServer.start()
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        // As the start does: the config (which enables the Premium tab) is synced, the Play Store there,
        // RevenueCat set up (here while the server is down: its offerings cannot be fetched).
        runBlocking { component.userSession().syncSubscriptions() }
        DeviceStart.installPlayStore(app)
        StandInServer.stop()
        SubscriptionInitializer().create(app)
        // The media session service the main screen's player binds to, as a device starts it on the bind.
        DeviceStart.bindMediaSession(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navController = activity.findNavController(R.id.frMainNavHost)

        activity.findViewById<BottomNavigationView>(R.id.bnvMain)!!.selectedItemId = NavigationIds.premiumFlow
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AppIds.premiumFragment, navController.currentDestination!!.id)
        // the content cards the config's premium entitlements name, the edit's under its configured name
        assertEquals(listOf("Daily briefing", "The Edit", "Exclusive offers", "Puzzles"), activity.packageButtons(AppIds.lblPremiumContentTitle))
        val message = activity.waitFor(ViewIds.lblErrorMessage) as TextView
        assertEquals("The subscriptions could not be loaded.", message.text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(AppIds.clSubscribed)!!.visibility)

        // With the server back, Try again lists the store's packages (RevenueCat's offerings, the Play Store's prices).
        StandInServer.start()
        activity.findViewById<View>(ViewIds.btnRefresh)!!.performClick()
        activity.waitFor(ViewIds.btnSubscription)
        assertEquals(listOf("Annual £49.99", "Monthly £4.99"), activity.packageButtons())

        activity.findViewById<View>(AppIds.mcvPremiumContent)!!.performClick()
        activity.waitFor(ViewIds.subscriptionView) { navController.currentDestination!!.id == NavigationIds.subscriptionFlow && activity.packageButtons().size == 2 }
        // A tap on the yearly package: the store sells nothing, so the purchase fails.
        activity.findViewById<View>(ViewIds.subscriptionView)!!.findViewById<View>(ViewIds.clYearly)!!.findViewById<View>(ViewIds.btnSubscription)!!.performClick()
        assertFalse((activity.waitFor(ViewIds.tvSubscriptionError) as TextView).text.isNullOrEmpty())
        assertEquals(View.GONE, activity.findViewById<View>(ViewIds.svSubscription)!!.visibility)
        assertFalse(component.subscriptionManager().isSubscribed())
        // No success screen: the paywall stays, with its error panel.
        assertEquals(NavigationIds.subscriptionFlow, navController.currentDestination!!.id)

        activity.findViewById<View>(ViewIds.btnErrorClose)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AppIds.premiumFragment, navController.currentDestination!!.id)
    }

    /**
     * A billing with no packages to sell (the one the app takes when offline purchases are off):
     * the Premium tab's paywall says the subscriptions cannot be had, rather than showing nothing.
     */
    @Test
    fun aPaywallWithNoPackagesToSellShowsItsError() {
        StandInServer.start()
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        runBlocking { component.userSession().syncSubscriptions() }
        val activity = premiumTabWith(StubBillingService())
        val message = activity.waitFor(ViewIds.lblErrorMessage) as TextView
        assertEquals("The subscriptions could not be loaded.", message.text.toString())
        assertEquals(emptyList<String>(), activity.packageButtons())
    }

    /** The shown package buttons' labels (or the texts of the shown views with another id). */
    private fun MainActivity.packageButtons(id: Int = ViewIds.btnSubscription): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v.id == id && v.isShown) out += (v as TextView).text.toString()
            if (v is android.view.ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(window.decorView)
        return out
    }

    /** Registers, verifies and signs in as the e-mail sign-in does. */
    private fun signIn() = runBlocking {
        val email = "subscriber${System.nanoTime()}@example.org"
        component.authApi().submitFieldValues(mapOf("email" to FieldValue("email", email), "password" to FieldValue("password", "Secret-pass1")), SsoEventOrigin.NotSet)
        val mails = JsonParser.parseString(URL("${StandInServer.baseUrl()}/standin/auth/mailbox?email=$email").readText()).asJsonArray
        component.authApi().verifyToken(mails.last().asJsonObject["token"].asString)
        val session = component.authManager() as LoginAccessor
        val login = LoginActivityAccessor(AuthenticationAPI(), component.authErrorMapper(), "mirror").login(LoginParams(email, "Secret-pass1", false)).get()!!
        session.saveTokens(login.accessToken, login.refreshToken)
        session.handleSignInResult(session.loginWithToken(login.accessToken.value), SsoEventOrigin.NotSet, MarketingPreferenceSelection.NotApplicable)
    }

    /**
     * Opens the paywall from a locked card and buys a package with a purchase the test grants itself:
     * the application's purchase service, but this one purchase succeeds (billing stays unpaid for
     * everything else).
     */
    private fun buyWithAPurchaseTheTestGrants(): Pair<MainActivity, NavController> {
        val unpaid = component.purchaseService()
        val granting = object : PurchaseService by unpaid {
            override suspend fun purchase(activity: android.app.Activity, product: SubsProduct, trigger: SubscriptionTrigger) = Success(Unit)
        }
        val activity = premiumTabWith(granting)
        val navController = activity.findNavController(R.id.frMainNavHost)
        activity.waitFor(AppIds.mcvPremiumContent).performClick()
        activity.waitFor(ViewIds.subscriptionView) { navController.currentDestination!!.id == NavigationIds.subscriptionFlow }
        val product = SubsProduct(Store2.RevenueCat, "p1y", "p1y", "Yearly", "Yearly", "", null, null)
        activity.findViewById<SubscriptionView>(ViewIds.subscriptionView)!!
            .postEvent(SubscriptionEvent.Purchase(activity, product, SubscriptionTrigger.NEWS_DIGEST))
        return activity to navController
    }

    /** The main screen on its Premium tab, with [service] as the application's purchase service. */
    private fun premiumTabWith(service: PurchaseService): MainActivity {
        AppComponentFactory.SingletonCImpl::class.java.getDeclaredField("purchaseServiceProvider")
            .apply { isAccessible = true }.set(component, javax.inject.Provider<PurchaseService> { service })
        SubscriptionInitializer().create(app)
        DeviceStart.bindMediaSession(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bnvMain)!!.selectedItemId = NavigationIds.premiumFlow
        return activity
    }

    /**
     * After the granted purchase the signed-in reader reaches the newsletter step, whose
     * Join signs up at the newsletter server, and then the success screen.
     */
    @Test
    fun grantedPurchaseGoesThroughTheNewsletterStepToTheSuccessScreen() {
        val server = StandInServer.start()
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        runBlocking { component.userSession().syncSubscriptions() }
        signIn()
        val (activity, navController) = buyWithAPurchaseTheTestGrants()

        activity.waitFor(R.id.btnJoin).performClick()
        activity.waitFor(R.id.lblHeading) { navController.currentDestination!!.id == R.id.subscriptionSuccessFragment }
        assertEquals("Thank you for subscribing", activity.findViewById<TextView>(R.id.lblHeading)!!.text.toString())
        @Suppress("UNCHECKED_CAST")
        val signups = server.state["newsletter.signups"] as List<String>
        assertTrue(signups.any { it.startsWith("daily|") && it.endsWith("|Premium_App") })
    }

    /** The newsletter step's check: a signed-out reader's Join asks to sign in, and OK goes on to the success screen. */
    @Test
    fun signedOutReadersJoinAsksToSignInAndGoesOnToTheSuccessScreen() {
        StandInServer.start()
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        runBlocking { component.userSession().syncSubscriptions() }
        val (activity, navController) = buyWithAPurchaseTheTestGrants()

        activity.waitFor(R.id.btnJoin).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()!!
        assertEquals("Sign in to join the newsletter.", dialog.findViewById<TextView>(Ids.tvDescription)!!.text.toString())
        dialog.findViewById<View>(Ids.btnAction)!!.performClick()
        activity.waitFor(R.id.lblHeading) { navController.currentDestination!!.id == R.id.subscriptionSuccessFragment }
        assertEquals("You are subscribed", activity.findViewById<TextView>(R.id.lblHeading)!!.text.toString())
    }

    /**
     * The alternative success screen's consent store, built as its view model builds it: with no
     * signed-in reader the choice cannot be sent, and the store ends in Error (the screen closes).
     */
    @Test
    fun marketingConsentWithoutASignedInReaderEndsInError() {
        val consent = SubscriptionStoreFactory(
            com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory(store.TopicsApi()),
            SubscriptionSuccessExecutor(component.authManager(), component.purchaseService(),
                component.mainDispatcher(), component.ioDispatcher())).createStore()
        consent.accept(SubscriptionStore.Intent2.SetMarketingPreferences(MarketingPreferenceSelection.PreferenceChosen(false)))
        repeat(300) {
            if (consent.state == SubscriptionStore.State.Initial) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(100)
            }
        }
        assertEquals(SubscriptionStore.State.Error, consent.state)
        consent.dispose()
    }
}
