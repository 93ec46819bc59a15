/*
 * Hosts the express premium screen in a ComposeView and turns the side effects of
 * ExpressPremiumViewModel into navigation, snackbars, browser opens or external intents. In
 * onCreate it registers an SSO listener that puts the view model into loading after a sign-in that
 * started from a subscription. In onViewCreated it listens for the teaser scroll position sent
 * back by the article pager, then collects side effects while the view is started, then tracks a
 * screen view. Most navigation goes through the inherited navigateToFlow and navigateToAction
 * helpers, while article paging and login cast the host activity to FlowHandler.
 */
package com.jaltevio.premium.ui.express

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.analytics3.ArticleEntryPoint
import app.fragment.result.LoginResultObserver
import app.navigation2.AppFlow
import app.navigation2.FlowHandler
import app.ui.components.Snackbars
import app.view.extensions.isNullOrFinishing
import auth2.AuthEventListener
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.premium.ui.PremiumActions
import com.solrodor.news.R
import timber.log.Timber
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import links.ExternalLinkRouter

@AndroidEntryPoint
class ExpressPremiumFragment : ExpressPremiumBaseFragment(0) {
    @Inject
    lateinit var linkDispatcherNavigatable: ExternalLinkRouter

    /**
     * One observer per fragment instance; registerSsoCallback only forwards the fragment,
     * lifecycle and listener to it.
     */
    private val ssoEventRegistrar = LoginResultObserver()

    private val viewModel by viewModels<ExpressPremiumViewModel>()

    private fun navigateToHome() {
        navigateToFlow(AppFlow.AppIconsFlow)
    }

    private fun openTeaserArticles(position: Int, articlesIds: List<String>) {
        // Returns without navigating when there is no activity or it is finishing; the cast below
        // needs the host activity to implement FlowHandler or it throws ClassCastException.
        if (activity.isNullOrFinishing()) return

        (requireActivity() as FlowHandler).onFlow(
            AppFlow.ArticlesPagerFlow(
                articlesIds = articlesIds,
                teaserPosition = position,
                referrer = ArticleEntryPoint.TEASER.value
            )
        )
    }

    private fun openArticle(articleId: String) {
        navigateToFlow(AppFlow.CommentsFlow(articleId = articleId))
    }

    private fun openLink(url: String) {
        linkDispatcherNavigatable.openInBrowser(requireActivity(), url)
    }

    private fun openUri(uri: Uri?) {
        // A null uri does nothing, and when no installed app handles ACTION_VIEW the
        // ActivityNotFoundException is logged instead of crashing the screen.
        uri?.let {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, it))
            } catch (e: ActivityNotFoundException) {
                Timber.e(e)
            }
        }
    }

    private fun showPaywall() {
        navigateToAction(PremiumActions.defaultAction())
    }

    private fun showSignInRequired() {
        navigateToAction(PremiumActions.actionFor(didNavigateFromAction = true))
    }

    private fun showSubscriptionFlow(trigger: SubscriptionTrigger) {
        navigateToFlow(AppFlow.SubscriptionFlow(subscriptionTrigger = trigger))
    }

    fun registerSsoCallback(fragment: Fragment?, lifecycle: Lifecycle, callback: AuthEventListener) =
        ssoEventRegistrar.observe(fragment, lifecycle, callback)

    // Restores the teaser list position reported back by the article pager.
    private fun registerScrollListener() {
        // Registered on the activity's fragment manager so a result set there by another fragment
        // reaches this screen; tying it to viewLifecycleOwner removes the listener when the view
        // is destroyed, and each new view registers it again.
        requireActivity().supportFragmentManager
            .setFragmentResultListener("teaserScrollPositionRequest", viewLifecycleOwner) { _, bundle ->
                val index = bundle.getInt("teaserScrollPosition", -1)
                // A missing key reads as the default -1 and is ignored; a bundle holding 4 selects
                // position 4 in the view model.
                if (index != -1) {
                    viewModel.setSelectedPosition(index)
                }
            }
    }

    private fun showSavedToast(isArticleSaved: Boolean) {
        // No snackbar is shown once the activity is finishing.
        if (requireActivity().isFinishing) {
            return
        }
        // True picks the saved-articles message and false the removed-from-saved message.
        val message = if (isArticleSaved) {
            R.string.teaser_list_saved_articles
        } else {
            R.string.teaser_list_removed_from_saved_articles
        }
        Snackbars.show(requireView(), getString(message))
    }

    private fun openLoginDialog(ssoEventOrigin: SsoEventOrigin) {
        (requireActivity() as FlowHandler).onFlow(
            AppFlow.AuthFlow(ssoEventOrigin)
        )
    }

    /**
     * Each store side effect maps to exactly one navigation or UI action; the when must stay
     * exhaustive over ExpressNavigationAction.
     */
    private fun sideEffects(sideEffect: ExpressNavigationAction) {
        // OpenAppIcons leads to AppIconsFlow through navigateToHome, OpenWelveRix to the default
        // PremiumActions action, and OpenPuzzles to the action built with didNavigateFromAction
        // set to true.
        when (sideEffect) {
            ExpressNavigationAction.OpenAppIcons -> navigateToHome()
            ExpressNavigationAction.OpenWelveRix -> showPaywall()
            is ExpressNavigationAction.OpenPremiumTopicOrAuthor -> navigateToFlow(
                AppFlow.SingleTopicFlow(
                    topicKey = sideEffect.topicKey,
                    activityTitle = sideEffect.topicName
                )
            )
            ExpressNavigationAction.OpenPuzzles -> showSignInRequired()
            is ExpressNavigationAction.OpenSubscription -> showSubscriptionFlow(sideEffect.trigger)
            is ExpressNavigationAction.OpenLoginDialog -> openLoginDialog(sideEffect.ssoEventOrigin)
            is ExpressNavigationAction.ShowArticleSavedSnackBar -> showSavedToast(sideEffect.isArticleSaved)
            is ExpressNavigationAction.OpenArticleDetail -> openTeaserArticles(sideEffect.position, sideEffect.articlesIds)
            is ExpressNavigationAction.OpenComments -> openArticle(sideEffect.articleId)
            is ExpressNavigationAction.OpenManageSubscription -> openUri(sideEffect.uri)
            is ExpressNavigationAction.OpenExternalPremiumUrl -> openLink(sideEffect.webPremiumPage)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        registerSsoCallback(this, lifecycle, object : AuthEventListener {
            override fun onSignedIn(userInfo: UserInfo, ssoEventOrigin: SsoEventOrigin) {
                // Only sign-ins that originate from a subscription switch the screen to loading;
                // other origins are ignored, and errors are dropped by the empty onError.
                if (ssoEventOrigin is SsoEventOrigin.Subscription) {
                    viewModel.showLoading()
                }
            }

            override fun onError(authException: AuthException) {}
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed with the fragment's view tree rather than the fragment,
            // so it is rebuilt each time onCreateView runs again.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ExpressPremiumScreen(viewModel = viewModel)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registerScrollListener()
        // Collection runs only while the view lifecycle is at least STARTED; it is cancelled on
        // stop and restarted on the next start.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.sideEffects.collect { sideEffects(it) }
            }
        }

        // Runs on every view creation, so returning to a recreated view tracks another screen
        // view.
        viewModel.trackScreenView()
    }
}
