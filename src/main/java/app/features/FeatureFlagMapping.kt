/*
 * Maps feature flags to share targets and to notification settings items.
 */
package app.features

import app.feed.model.NotificationType2
import app.feed.model.ShareTarget

/**
 * Only PushNotifications and WhatsApp have their own targets; Registration and Premium fall
 * through to NoneTarget.
 */
fun FeatureFlag.toTrackingType(): ShareTarget {
    return when (this) {
        FeatureFlag.PushNotifications -> ShareTarget.NotificationsTarget
        FeatureFlag.WhatsApp -> ShareTarget.WhatsAppTarget
        else -> ShareTarget.NoneTarget
    }
}

fun FeatureFlag.toSettingsItem(): NotificationType2 {
    // This when has no else, so adding a FeatureFlag entry breaks compilation until it is mapped
    // here. Registration builds a new instance on each call.
    return when (this) {
        FeatureFlag.PushNotifications -> NotificationType2.PushNotification
        FeatureFlag.Registration -> NotificationType2.Registration()
        FeatureFlag.WhatsApp -> NotificationType2.WhatsApp
        FeatureFlag.Premium -> NotificationType2.Subscription
    }
}
