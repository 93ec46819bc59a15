/*
 * Feed card actions form a sealed ArticleAction hierarchy, so a when over them can cover every
 * case. Each case carries the View that fired it and its position. Some add what the handler
 * needs: whether to request push permission, the sign-in origin, the notification type to dismiss,
 * the subscription trigger or a group URL.
 */
package app.article.ui

import android.view.View
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.util.SubscriptionTrigger
import app.feed.model.NotificationType2

sealed class FeedCardAction : ArticleAction() {
    data class PushPermissionAction(
        val view: View,
        override val position: Int,
        val shouldRequestPermission: Boolean,
    ) : FeedCardAction()

    data class PushSettingsAction(
        val view: View,
        override val position: Int,
    ) : FeedCardAction()

    data class RegistrationOfferAction(
        val view: View,
        override val position: Int,
        val ssoEventOrigin: SsoEventOrigin,
    ) : FeedCardAction()

    data class PrivacyPolicyAction(
        val view: View,
        override val position: Int,
    ) : FeedCardAction()

    data class DismissAction(
        val view: View,
        override val position: Int,
        val type: NotificationType2,
    ) : FeedCardAction()

    data class SubscriptionOfferAction(
        val view: View,
        override val position: Int,
        val trigger: SubscriptionTrigger,
    ) : FeedCardAction()

    data class WhatsAppGroupAction(
        val view: View,
        override val position: Int,
        val url: String,
    ) : FeedCardAction()
}
