/*
 * Declares the one-off effects the subscription view reacts to.
 */
package com.jaltevio.subscription.ui.view

sealed class SubscriptionEffect {
    data object ShowLoginDialog : SubscriptionEffect()
}
