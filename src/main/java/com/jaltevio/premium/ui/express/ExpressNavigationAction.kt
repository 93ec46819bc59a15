/*
 * Defines the navigation and UI events the Express premium screen can emit, each case carrying
 * only the data needed to act on it. Because the class is sealed, a `when` over it can cover every
 * case without an else branch.
 */
package com.jaltevio.premium.ui.express

import android.net.Uri

import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.util.SubscriptionTrigger

sealed class ExpressNavigationAction {
    /**
     * Carries the whole list of article ids together with a position rather than a single id.
     */
    data class OpenArticleDetail(val position: Int, val articlesIds: List<String>) :
        ExpressNavigationAction()

    data class OpenComments(val articleId: String) : ExpressNavigationAction()
    data class OpenPremiumTopicOrAuthor(val topicName: String, val topicKey: String) :
        ExpressNavigationAction()

    /**
     * Actions that need no arguments are data objects, so each is a single instance.
     */
    data object OpenPuzzles : ExpressNavigationAction()
    data object OpenWelveRix : ExpressNavigationAction()
    data object OpenAppIcons : ExpressNavigationAction()
    data class OpenSubscription(val trigger: SubscriptionTrigger) : ExpressNavigationAction()
    /**
     * The uri is nullable, so a handler must also cope with an action that has no uri.
     */
    data class OpenManageSubscription(val uri: Uri?) : ExpressNavigationAction()
    data class OpenExternalPremiumUrl(val webPremiumPage: String) : ExpressNavigationAction()
    data class OpenLoginDialog(val ssoEventOrigin: SsoEventOrigin) : ExpressNavigationAction()
    /**
     * A single action covers both outcomes, with the Boolean telling which one happened.
     */
    data class ShowArticleSavedSnackBar(val isArticleSaved: Boolean) : ExpressNavigationAction()
}
