package app.subscription2

import android.content.Context
import com.revenuecat.purchases.LogLevel
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesAreCompletedBy
import com.revenuecat.purchases.PurchasesConfiguration
import com.revenuecat.purchases.Store
import java.net.URL
import result.Success

/**
 * Configures the RevenueCat SDK once at startup, only when subscriptions are enabled.
 */
object RevenueCatSetup {

    fun configure(
        isDebugEnabled: Boolean,
        isSubscriptionEnabled: Boolean,
        context: Context,
        revenueCatKey: String,
        appUserID: String?
    ): Success<Boolean> {
        // When subscriptions are disabled the SDK is never configured, and the result reports
        // false so callers can skip purchase features.
        if (isSubscriptionEnabled) {
            if (isDebugEnabled) {
                Purchases.logLevel = LogLevel.VERBOSE
            }
            // The revenuecat.api setting, when set, names the address RevenueCat's API is reached at
            // (the start and the tests point it at loopback).
            System.getProperty("revenuecat.api")?.let { Purchases.proxyURL = URL(it) }
            // Purchases are completed by RevenueCat on the Play Store; a null appUserID leaves
            // user identification to the SDK.
            Purchases.configure(
                PurchasesConfiguration.Builder(context, revenueCatKey)
                    .store(Store.PLAY_STORE)
                    .purchasesAreCompletedBy(PurchasesAreCompletedBy.REVENUECAT)
                    .appUserID(appUserID)
                    .build()
            )
        }
        return Success(isSubscriptionEnabled)
    }
}
