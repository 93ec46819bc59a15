package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import app.subscription2.RevenueCatSetup
import app.subscription.PaywallProvider
import config.PianoConfig
import config.RevenueCatConfig
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.login.LoginAccessor
import metrics.AnalyticsAccessor
import subscription2.PurchaseService
import app.init.FeatureFlagResources

class SubscriptionInitializer : Initializer<Unit> {

    @Inject
    lateinit var premiumConfig: PaywallProvider

    @Inject
    lateinit var analyticsAccessor: gz.a_2<AnalyticsAccessor>

    @Inject
    lateinit var subscriptionRepository: gz.a_2<PurchaseService>

    @Inject
    lateinit var loginAccessor: gz.a_2<LoginAccessor>

    @Inject
    lateinit var scope: gz.a_2<CoroutineScope>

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
            PaywallProvider.Provider2.None -> return
            // The casts assume the config object implements the interface matching its provider; a
            // mismatch throws ClassCastException at startup.
            PaywallProvider.Provider2.RevenueCat -> initializeRevenueCat(application, (premiumConfig as RevenueCatConfig).apiKey)
            PaywallProvider.Provider2.Piano -> initializeRevenueCat(application, (premiumConfig as PianoConfig).revenueCatApiKey)
        }
    }

    private fun initializeRevenueCat(application: Context, rcApiKey: String) {
        val subscriptionEnabled =
            application.resources.getBoolean(FeatureFlagResources.subscription_enabled)
        // The user id passed here comes from the refresh token, so its value depends on the login
        // state at startup.
        val validateRevenueCatResult = RevenueCatSetup.configure(
            appOverlayEnabled = false,
            subscriptionEnabled = subscriptionEnabled,
            application = application,
            rcApiKey = rcApiKey,
            userId = loginAccessor.get().getRefreshToken()
        )
        // A null result counts as failure, so initialize and restore run only after a confirmed
        // successful configure.
        if (validateRevenueCatResult?.isSuccess() == true) {
            subscriptionRepository.get().apply {
                // Restoring purchases follows initialize inside the same coroutine, so it never
                // runs before initialize completes.
                scope.get().launch {
                    initialize()
                    restorePurchases2()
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
