/*
 * Only one intent exists: a load request carrying whether a subscription is active.
 */
package com.jaltevio.topic.ui.homefeed

sealed class HomeFeedIntent {
    data class LoadTopicsBootstrapIntent(val isSubscriptionActive: Boolean) : HomeFeedIntent()
}
