/*
 * Renders SubscriptionUiState into the subscription screen and emits user actions as
 * SubscriptionEvent values through a publish subject that subscribers reach via events(). On each
 * attach it builds a fresh lifecycle, gets a SubscriptionPresenter from the view-tree
 * ViewModelStoreOwner, binds itself, wires the sign-in and terms links and posts a package
 * refresh. On detach it marks the lifecycle destroyed and unbinds. render switches between the
 * loading, error and package sections, and handleEffect turns the login effect into an auth flow
 * on the hosting activity. Construction requires a FragmentActivity whose primary navigation
 * fragment is a NavHostFragment.
 */
@file:OptIn(InternalMviKotlinApi::class)

package com.jaltevio.subscription.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.billing2.BillingErrorCode
import app.billing2.BillingException
import app.billing2.PeriodUnit
import app.billing2.SubsProduct
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.navigation.model.WebContentType
import app.subscription.databinding.ErrorRefreshBinding
import app.subscription.databinding.SubscriptionBinding
import app.deeplink.AppLink
import app.resources.ColorRes
import app.resources.Drawables
import errormessages.getErrorMessage
import androidx.core.content.ContextCompat.getColor
import app.view.extensions.setClickableLinks
import app.view.extensions.setGone
import app.view.extensions.setVisible
import app.view.extensions.setVisibleIf
import app.subscription.ids.StringIds
import app.subscription.ids.StyleableIds
import app.navigation2.AppFlow
import app.navigation2.FlowHandler
import app.navigation2.navigateWithPopUp
import app.subscription3.SubscriptionPresenter
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject as EventRelay
import com.arkivanov.mvikotlin.core.utils.internal.InternalMviKotlinApi
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject as EventRelayFactory
import com.arkivanov.mvikotlin.core.rx.Observer as EventObserver
import com.arkivanov.mvikotlin.core.rx.Disposable as EventSubscription
import utils.findActivity
import com.arkivanov.mvikotlin.core.view.ViewEvents as HasProducer
import com.arkivanov.mvikotlin.core.view.ViewRenderer as HasRendering

@SuppressLint("TooManyFunctions")
class SubscriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) :
    ConstraintLayout(context, attrs), LifecycleOwner, HasRendering<SubscriptionUiState>, HasProducer<SubscriptionEvent> {

    /**
     * Inflated with attachToParent true, so the layout's children become children of this view.
     */
    private val binding: SubscriptionBinding =
        SubscriptionBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Stays null until an error is first shown, because the stub is inflated only once and later
     * errors reuse this binding.
     */
    private var errorBinding: ErrorRefreshBinding? = null
    /**
     * A var because each attach replaces it.
     */
    private var lifecycleRegistry = LifecycleRegistry(this)

    /**
     * Overridden as a var so recreateLifecycle can point it at the new registry.
     */
    override var lifecycle: Lifecycle = lifecycleRegistry

    private val eventSubject: EventRelay<SubscriptionEvent> = EventRelayFactory()
    private var viewModel: SubscriptionPresenter? = null

    private val navController: NavController

    /**
     * Overwritten in init from the XML attribute, which defaults to true when absent.
     */
    private var shouldDisplayHeader: Boolean = false

    /**
     * Sent with every Purchase event and mapped to an auth trigger in launchSignIn.
     */
    var trigger = SubscriptionTrigger.AD_FREE
        set(value) {
            field = value
            invalidate()
            requestLayout()
        }

    init {
        val backgroundAttributes =
            context.theme.obtainStyledAttributes(
                attrs,
                StyleableIds.SubscriptionView,
                0, 0
            )
        try {
            val feature = backgroundAttributes.getInt(
                StyleableIds.SubscriptionView_trigger,
                0
            )
            // The integer attribute is used as an ordinal into entries, so the default 0 selects
            // the first entry and an out-of-range value throws.
            trigger = SubscriptionTrigger.entries[feature]
            shouldDisplayHeader = backgroundAttributes.getBoolean(
                StyleableIds.SubscriptionView_shouldDisplayHeader,
                true
            )
            binding.lblPremiumSubscribedTitle.setVisibleIf { shouldDisplayHeader }
        } finally {
            // In finally so the TypedArray is returned even if reading an attribute throws.
            backgroundAttributes.recycle()
        }

        lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED
        // The cast throws if the context does not resolve to a FragmentActivity.
        val activity = context.findActivity() as FragmentActivity
        val navHost = activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        navController = navHost.navController
    }

    /**
     * Observers only receive events posted after they subscribe.
     */
    override fun events(observer: EventObserver<SubscriptionEvent>): EventSubscription =
        eventSubject.subscribe(observer)

    override fun render(model: SubscriptionUiState) {
        setupBackground(model.isAlt)
        // The sign-in prompt is shown only to logged-out users.
        binding.llAlreadySubscribed.setVisibleIf { !model.isLoggedIn }
        binding.lblPremiumSubscribedDescription.setVisibleIf { model.isAlt && shouldDisplayHeader }
        binding.tvAlreadyText.text =
            context.getString(
                if (model.hasWebSubscriptionEntitlement) StringIds.subscription_already_premium_with_web
                else StringIds.subscription_already_premium
            )
        // While loading, both the package list and any inflated error view are hidden.
        when (model.isLoading) {
            true -> {
                binding.rlLoading.setVisible()
                binding.llPackages.setGone()
                errorBinding?.root?.setGone()
            }

            false -> {
                // In the loaded state showErrorState runs before showPackages, so the error that
                // showPackages shows for an empty product list stays shown.
                showErrorState(model.isConnected, model.productsFetchError)
                showPackages(model)
                binding.rlLoading.setGone()
            }
        }
    }

    /**
     * isAlt selects the premium palette; the early return keeps the decorative-five defaults below
     * from overwriting it.
     */
    private fun setupBackground(isAlt: Boolean) {
        if (isAlt) {
            binding.rlAlreadySubscribed.background = ContextCompat.getDrawable(
                context,
                Drawables.shape_rounded_premium_muted_foreground
            )
            binding.tvAlreadyText
                .setTextColor(getColor(context, ColorRes.PremiumLayer_HighlightedForeground))
            binding.tvSignIn
                .setTextColor(getColor(context, ColorRes.PremiumLayer_HighlightedForeground))
            return
        }

        binding.rlAlreadySubscribed.background = ContextCompat.getDrawable(
            context,
            Drawables.shape_rounded_decorative_five_muted_foreground
        )
        binding.tvAlreadyText
            .setTextColor(getColor(context, ColorRes.DecorativeFiveLayer_HighlightedForeground))
        binding.tvSignIn
            .setTextColor(getColor(context, ColorRes.DecorativeFiveLayer_HighlightedForeground))
    }

    /**
     * Packages show only when there is no fetch error and loading is done; otherwise the list is
     * hidden.
     */
    private fun showPackages(viewState: SubscriptionUiState) {
        with(binding) {
            if (viewState.productsFetchError == null && !viewState.isLoading) {
                if (viewState.products.isEmpty()) {
                    llPackages.setGone()
                    // An empty product list is turned into an ItemUnavailable error, so the user
                    // sees the error view instead of blank packages.
                    val errorCode = BillingErrorCode.ItemUnavailable
                    val errorMessage = getErrorMessage(errorCode, context)
                    showErrorState(viewState.isConnected, BillingException(errorMessage, errorCode, -1))
                    return
                }
                // Both package views are disabled while a purchase is ongoing, blocking a second
                // purchase click.
                clYearly.isEnabled = !viewState.isPurchaseOngoing
                clMonthly.isEnabled = !viewState.isPurchaseOngoing
                viewState.products.forEach { product ->

                    when (product.priceInfo?.period?.unit) {
                        PeriodUnit.Year -> {
                            // The pair tells the package view whether to style for the alternate
                            // palette.
                            clYearly.purchaseProduct = product to viewState.isAlt
                            clYearly.setOnPurchaseClick {
                                startPurchase(product)
                            }
                        }

                        PeriodUnit.Month -> {
                            clMonthly.purchaseProduct = product to viewState.isAlt
                            clMonthly.setOnPurchaseClick {
                                startPurchase(product)
                            }
                        }

                        else -> {
                            // other periods have no package view
                        }
                    }
                }
                // Shown even if no product had a yearly or monthly period.
                llPackages.setVisible()
            } else {
                llPackages.setGone()
            }
        }
    }

    /**
     * Hides the error view when connected with no error; otherwise inflates or reshows it and sets
     * the message.
     */
    private fun showErrorState(
        isConnected: Boolean,
        error: BillingException?
    ) {
        if (isConnected && error == null) {
            errorBinding?.root?.setGone()
        } else {
            if (errorBinding == null) {
                errorBinding = ErrorRefreshBinding.bind(binding.stubError.inflate())
            } else {
                // A freshly inflated stub is already visible, so only a reused binding needs
                // showing again.
                errorBinding!!.root.setVisible()
            }
            // Re-set on each call; the button asks the presenter for packages again.
            errorBinding?.btnRefresh?.setOnClickListener {
                postEvent(SubscriptionEvent.RefreshPackages)
            }
            val errorMessage = errorBinding!!.lblErrorMessage
            errorMessage.text = when {
                // Connectivity wins: with isConnected false and a non-null error, the connection
                // message is shown.
                !isConnected -> context.getString(StringIds.sub_connection_error)
                // Debuggable builds show the raw exception message; other builds show a generic
                // loading error.
                error != null -> if (isDebuggable) {
                    error.message
                } else {
                    context.getString(StringIds.sub_loading_error)
                }
                else -> ""
            }
        }
    }

    private val isDebuggable: Boolean
        get() = 0 != context.applicationInfo.flags and
            ApplicationInfo.FLAG_DEBUGGABLE

    private fun startPurchase(product: SubsProduct) {
        // If no activity is found, the click is silently dropped.
        context.findActivity()?.let { activity ->
            postEvent(SubscriptionEvent.Purchase(activity, product, trigger))
        }
    }

    /**
     * A registry left DESTROYED by a detach is not reused; each attach starts a new one at
     * CREATED.
     */
    private fun recreateLifecycle() {
        lifecycleRegistry = LifecycleRegistry(this)
        lifecycle = lifecycleRegistry
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    /**
     * Lets the host clear purchase state through the same event stream as the view's own actions.
     */
    fun resetPurchaseState() {
        postEvent(SubscriptionEvent.ResetPurchaseState)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        recreateLifecycle()
        // Without a store owner, attach stops here, so no presenter is bound, no links are wired
        // and no refresh is posted.
        val storeOwner = findViewTreeViewModelStoreOwner() ?: return
        viewModel =
            ViewModelProvider(storeOwner)[SubscriptionPresenter::class.java]
        viewModel?.bind(this)
        bindSignInAction()
        setupTermsText()
        // Posted last, after the presenter is bound and the listeners are set.
        postEvent(SubscriptionEvent.RefreshPackages)
    }

    override fun onDetachedFromWindow() {
        // Marked destroyed before unbinding, and the presenter reference is cleared so the next
        // attach fetches it again.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        viewModel?.unbind()
        viewModel = null
        super.onDetachedFromWindow()
    }

    private fun bindSignInAction() {
        binding.let {
            // The click only emits SignIn; opening the auth flow happens later through
            // handleEffect if the presenter sends ShowLoginDialog.
            it.tvSignIn.setOnClickListener {
                postEvent(SubscriptionEvent.SignIn)
            }
        }
    }

    private fun setupTermsText() {
        val textView = binding.tvSubscriptionTerms
        textView.text = textView.resources.getString(StringIds.subscription_terms_text)

        textView.setLinkTextColor(
            ContextCompat.getColor(
                textView.context,
                ColorRes.BackgroundLayer_HighlightedForeground
            )
        )

        val terms = textView.resources.getString(StringIds.subscription_terms)
        val privacy = textView.resources.getString(StringIds.subscription_privacy)

        // Each pair maps a substring of the terms text to the callback run when it is tapped.
        textView.setClickableLinks(
            arrayOf<Pair<String, () -> Unit>>(
                privacy to ::openPrivacyPolicy,
                terms to ::openTermsAndConditions
            ),
            false
        )
    }

    private fun openPrivacyPolicy() {
        navController.navigateWithPopUp(
            AppLink.WebContent2(WebContentType.PRIVACY_POLICY)
        )
    }

    private fun openTermsAndConditions() {
        navController.navigateWithPopUp(
            AppLink.WebContent2(WebContentType.TERMS_AND_CONDITIONS)
        )
    }

    /**
     * The text is only replaced when the footer is shown; isAdsLite picks the ad-lite wording over
     * the standard footer.
     */
    fun setFooterText(shouldDisplay: Boolean, isAdsLite: Boolean) {
        binding.lblAddsFree.setVisibleIf { shouldDisplay }

        if (shouldDisplay) {
            binding.lblAddsFree.text = resources.getString(
                if (isAdsLite) {
                    StringIds.subscription_footer_ad_lite
                } else {
                    StringIds.subscription_footer_text
                }
            )
        }
    }

    /**
     * Public, so the host can inject events into the same subject the presenter observes.
     */
    fun postEvent(event: SubscriptionEvent) {
        eventSubject.onNext(event)
    }

    private fun launchSignIn() {
        // The inner trigger is the view's property, since the local is not in scope in its own
        // initializer; PREMIUM maps to Trigger.Premium and every other value to Trigger.Screen.
        val trigger = when (trigger) {
            SubscriptionTrigger.PREMIUM -> Trigger.Premium
            else -> Trigger.Screen
        }
        // If the activity is not a FlowHandler, no auth flow starts.
        val origin = SsoEventOrigin.Subscription(trigger)
        (context.findActivity() as? FlowHandler)?.onFlow(AppFlow.AuthFlow(origin))
    }

    fun handleEffect(event: SubscriptionEffect) {
        // The when is exhaustive over the sealed class, so a new effect subclass fails to compile
        // until it gets a branch here.
        return when (event) {
            SubscriptionEffect.ShowLoginDialog -> launchSignIn()
        }
    }
}
