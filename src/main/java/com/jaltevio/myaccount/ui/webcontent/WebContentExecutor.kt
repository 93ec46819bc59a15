/*
 * Runs the store's bootstrap action and intents. SetupScreen resolves a title resource and a URL
 * for the given content type and dispatches them as a PageSpec message for the reducer. Dismiss,
 * Bootstrap and Retry publish one-off events instead of changing state. The bootstrap action
 * NavigateBack dispatches NoPage. URLs are read from the user session, except the AI notice URL,
 * which is built from the session's domain.
 */
package com.jaltevio.myaccount.ui.webcontent

import android.net.Uri
import com.jaltevio.myaccount.ui.webcontent.WebContentContract.WebContentEvent
import com.jaltevio.myaccount.ui.webcontent.WebContentContract.WebContentIntent
import com.jaltevio.myaccount.ui.webcontent.WebContentContract.WebContentState
import com.jaltevio.navigation.model.WebContentType
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import kotlin.coroutines.CoroutineContext
import app.content.UserSession
import app.consent3.StringRes

class WebContentExecutor(private val configRepository: UserSession, private val mainContext: CoroutineContext) :
    CoroutineExecutor<WebContentIntent, WebContentNavigation, WebContentState, WebContentPage, WebContentEvent>(mainContext) {

    /**
     * This has no else branch, so a new WebContentType value needs a branch here and in urlOf
     * before the code compiles.
     */
    private fun titleResOf(policyType: WebContentType): Int = when(policyType) {
        WebContentType.PRIVACY_POLICY -> StringRes.terms_policy_title_privacy_policy
        WebContentType.TERMS_AND_CONDITIONS -> StringRes.terms_policy_title_terms_conditions
        WebContentType.COMMENTING_HOUSE_RULES -> StringRes.terms_policy_title_house_rules
        WebContentType.EDITORIAL_COMPLAIN -> StringRes.terms_policy_title_edditorial_feedback
        WebContentType.AI_NOTICE -> StringRes.terms_policy_title_ai_notice
    }

    private fun urlOf(policyType: WebContentType): String {
        return when(policyType) {
            WebContentType.PRIVACY_POLICY -> configRepository.privacyNoticeUrl
            WebContentType.TERMS_AND_CONDITIONS -> configRepository.termsAndConditionsUrl
            WebContentType.COMMENTING_HOUSE_RULES -> configRepository.houseRulesUrl
            WebContentType.EDITORIAL_COMPLAIN -> configRepository.accountId
            WebContentType.AI_NOTICE -> aiNoticeUrl()
        }
    }

    private fun showPolicy(policyType: WebContentType) {
        dispatch(WebContentPage.PageSpec(titleResOf(policyType), urlOf(policyType)))
    }

    /**
     * The result has the https scheme, the session domain as authority and the path /ai-notice.
     * The builder adds the leading slash because an authority is set.
     */
    private fun aiNoticeUrl(): String {
        val domain = configRepository.domain
        val router = Uri.Builder()
            .scheme("https")
            .authority(domain)
            .path("ai-notice")
            .toString()

        return router
    }

    /**
     * NoPage makes the reducer set the Empty state.
     */
    override fun executeAction(action: WebContentNavigation) {
        return when(action) {
            WebContentNavigation.NavigateBack -> dispatch(WebContentPage.NoPage)
        }
    }

    /**
     * Only SetupScreen changes state. The other intents publish labels, which the view handles as
     * side effects.
     */
    override fun executeIntent(intent: WebContentIntent) {
        when(intent) {
            is WebContentIntent.SetupScreen -> showPolicy(intent.policyType)
            WebContentIntent.Dismiss -> publish(WebContentEvent.Close)
            WebContentIntent.Bootstrap -> publish(WebContentEvent.NavigateBack)
            WebContentIntent.Retry -> publish(WebContentEvent.Finish)
        }
    }
}
