/*
 * Declares the actions the subscription view emits to its presenter, from package refresh and
 * sign-in to purchases.
 */
package com.jaltevio.subscription.ui.view

import android.app.Activity
import app.billing2.SubsProduct
import com.jaltevio.domain.util.SubscriptionTrigger

sealed class SubscriptionEvent {
    data object RefreshPackages : SubscriptionEvent()
    data object ResetPurchaseState : SubscriptionEvent()
    data object SignIn : SubscriptionEvent()
    /**
     * Carries the activity that starts the purchase, the chosen product and the view's current
     * trigger.
     */
    data class Purchase(
        val activity: Activity,
        val product: SubsProduct,
        val feature: SubscriptionTrigger
    ) : SubscriptionEvent()
}
