package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import app.subscription2.RevenueCatSetup
import app.subscription.PaywallProvider
import app.subscription.PianoConfig
import app.subscription.RevenueCatConfig
import com.github.michaelbull.result.get
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.login.LoginAccessor
import app.analytics4.AnalyticsService
import subscription2.PurchaseService
import app.init.FeatureFlagResources

class SubscriptionInitializer : Initializer<Unit> {

    @Inject
    lateinit var premiumConfig: PaywallProvider

    @Inject
    lateinit var analyticsAccessor: Lazy<AnalyticsService>

    @Inject
    lateinit var subscriptionRepository: Lazy<PurchaseService>

    @Inject
    lateinit var loginAccessor: Lazy<LoginAccessor>

    @Inject
    lateinit var scope: Lazy<CoroutineScope>

    override fun create(context: Context) {
        initializeServices(context)
    }

    private fun initializeServices(application: Context) {
        val injector =
            InitializerComponent.componentFor(application)
        injector.injectSubscriptionInitializer(this)

        // With no provider the method returns before RevenueCat is configured, so no purchase work
        // starts.
        when (premiumConfig.provider) {
            PaywallProvider.Provider.None -> return
            // The casts assume the config object implements the interface matching its provider; a
            // mismatch throws ClassCastException at startup.
            PaywallProvider.Provider.RevenueCat -> initializeRevenueCat(application, (premiumConfig as RevenueCatConfig).apiKey)
            PaywallProvider.Provider.Piano -> initializeRevenueCat(application, (premiumConfig as PianoConfig).revenueCatApiKey)
        }
    }

    private fun initializeRevenueCat(application: Context, rcApiKey: String) {
        val subscriptionEnabled =
            application.resources.getBoolean(FeatureFlagResources.subscription_enabled)
        // The user id passed here is the signed-in user's uid (null when signed out), so its value
        // depends on the login state at startup.
        val validateRevenueCatResult = RevenueCatSetup.configure(
            isDebugEnabled = false,
            isSubscriptionEnabled = subscriptionEnabled,
            context = application,
            revenueCatKey = rcApiKey,
            appUserID = loginAccessor.get().getUserInfoResult().get()?.uid
        )
        // The result holds false when subscriptions are disabled, so initialize and the entitlement
        // refresh run only after RevenueCat was configured.
        if (validateRevenueCatResult.value) {
            subscriptionRepository.get().apply {
                // Refreshing entitlements follows initialize inside the same coroutine, so it never
                // runs before initialize completes.
                scope.get().launch {
                    initialize()
                    refreshEntitlements2()
                }
            }
        }
    }

    /**
     * Lazy providers defer building analytics, purchase and login objects until they are first
     * used.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        DependencyGraphInitializer::class.java
    )
}
