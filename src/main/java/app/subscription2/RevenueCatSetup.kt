/*
 * Configures the RevenueCat Purchases SDK only when subscriptions are enabled, with verbose
 * logging in debug builds, and reports that flag back.
 */
package app.subscription2

import android.content.Context
import com.solrodor.news.R
import com.revenuecat.purchases.LogLevel
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesAreCompletedBy
import com.revenuecat.purchases.PurchasesConfiguration
import com.revenuecat.purchases.Store
import java.net.URL
import result.Success

object RevenueCatSetup {

    fun configure(
        isDebugEnabled: Boolean,
        isSubscriptionEnabled: Boolean,
        context: Context,
        revenueCatKey: String,
        appUserID: String?
    ): Success<Boolean> {
        if (isSubscriptionEnabled) {
            if (isDebugEnabled) {
                Purchases.logLevel = LogLevel.VERBOSE
            }
            // RevenueCat's API is reached at the address the revenue_cat_api_url setting names.
            Purchases.proxyURL = URL(context.getString(R.string.revenue_cat_api_url))
            // Purchases go through the Play Store and are finished by RevenueCat rather than the
            // app; a null appUserID leaves RevenueCat to assign an anonymous ID.
            Purchases.configure(
                PurchasesConfiguration.Builder(context, revenueCatKey)
                    .store(Store.PLAY_STORE)
                    .purchasesAreCompletedBy(PurchasesAreCompletedBy.REVENUECAT)
                    .appUserID(appUserID)
                    .build()
            )
        }
        // Success always wraps the enabled flag, so false means the SDK was left unconfigured
        // rather than failed.
        return Success(isSubscriptionEnabled)
    }
}
