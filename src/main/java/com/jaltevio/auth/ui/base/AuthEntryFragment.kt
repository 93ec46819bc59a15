/*
 * Runs the sign-in entry screen: a carousel of value-proposition pages, email, Google and Apple
 * login buttons, an optional marketing-consent checkbox, and privacy and terms links. It acts as
 * an MVIKotlin view, so the view model attached in onViewCreated subscribes through events() and
 * pushes states into render(). User actions become AuthEvent values sent through eventRelay. Show
 * states bind the buttons, Error states show the error, and Logged states start the login request
 * and may pop the activity back stack. Store labels reach handleSideEffect and open web content
 * through the activity-level NavController. ssoEventOrigin has to be assigned before attach,
 * because an Initial render reads it.
 */
package com.jaltevio.auth.ui.base

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.get
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navOptions
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.jaltevio.auth.R
import binding.account.LoginValuesBinding as FragmentAuthEntryBinding
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryLabel
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryLabel.OpenPrivacyPolicy as OpenPrivacyPolicyLabel
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryLabel.OpenTerms as OpenTermsLabel
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryState
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryState.Error as ErrorState
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryState.Initial as InitialState
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryState.Logged as LoggedState
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryState.Show as ShowState
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.model.auth.UserInfo
import com.jaltevio.navigation.model.WebContentType
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import teaser.adapter.value.ValueItemAdapter
import app.deeplink.AppLink
import app.resources.BackPressHandler
import designsystem.R as DesignR
import app.features.Capability
import app.view.extensions.setClickableLinks
import app.view.extensions.viewBinding
import app.subscription.AppConfig
import javax.inject.Inject
import auth3.SocialLoginService
import app.fragment.result.LoginResultObserver
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.core.view.ViewEvents
import app.navigation2.navigateSafely
import app.navigation2.navigateToDirections
import app.navigation2.navigateWithPopUp
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject
import com.arkivanov.mvikotlin.core.utils.internal.InternalMviKotlinApi
import app.content.UserSession
import app.ui.AuthErrorPresenter
import app.ui.applyPaddings
import auth.RegistrationValuePropositionItem
import auth.SocialNetwork

@OptIn(InternalMviKotlinApi::class)
class AuthEntryFragment :
    AuthEntryBaseFragment(R.layout.fragment_auth_entry),
    ViewEvents<AuthEvent>,
    ViewRenderer<AuthEntryState> {
    /**
     * Kept as a field; no method below reads it.
     */
    private val backPressHandler = BackPressHandler()

    private val loginResultObserver = LoginResultObserver()

    private val binding: FragmentAuthEntryBinding by viewBinding(FragmentAuthEntryBinding::bind)

    private val viewModel: AuthEntryViewModel by viewModels()

    /**
     * Every user action passes through this subject. A publish subject hands each event only to
     * the observers subscribed at that moment, so anything sent before the view model subscribes
     * is not delivered.
     */
    private val eventRelay = PublishSubject<AuthEvent>()

    /**
     * Assigned from the navigation args in onViewCreated and read by emitLoadEvent when an Initial
     * state is rendered.
     */
    private lateinit var ssoEventOrigin: SsoEventOrigin

    private val args: AuthEntryFragmentArgs by navArgs()

    /**
     * Built lazily, on the first read after injection, so configRepository is available by then.
     * There is one page per entitlement, in the repository's order. SHARE_SUBSCRIPTION_WEB maps to
     * null and is dropped, so it only picks the share-app subtitle. For example, [COMMENTING,
     * SHARE_SUBSCRIPTION_WEB, SAVE_ARTICLES] gives two pages: commenting at 0 and read-later at 1.
     */
    private val valueItems: List<RegistrationValuePropositionItem> by lazy {
        configRepository.entitlements.mapNotNull { entitlement ->
            when (entitlement) {
                Capability.COMMENTING -> RegistrationValuePropositionItem(
                    resources.getString(R.string.value_proposition_register_title_commenting),
                    resources.getString(R.string.value_proposition_register_subtitle_commenting),
                    DesignR.drawable.ic_value_comment,
                    entitlement,
                    true,
                    DesignR.color.DecorativeTwoLayer_Fill,
                    DesignR.color.DecorativeTwoLayer_Foreground
                )
                Capability.FOLLOW_TOPICS -> RegistrationValuePropositionItem(
                    resources.getString(R.string.value_proposition_register_title_personalise),
                    resources.getString(R.string.value_proposition_register_subtitle_personalise),
                    DesignR.drawable.ic_value_personalise,
                    entitlement,
                    true,
                    DesignR.color.DecorativeThreeLayer_Fill,
                    DesignR.color.DecorativeThreeLayer_Foreground
                )
                Capability.SAVE_ARTICLES -> RegistrationValuePropositionItem(
                    resources.getString(R.string.value_proposition_register_title_read_later),
                    resources.getString(R.string.value_proposition_register_subtitle_read_later),
                    DesignR.drawable.ic_value_saved_articles,
                    entitlement,
                    true,
                    DesignR.color.DecorativeFourLayer_Fill,
                    DesignR.color.DecorativeFourLayer_Foreground
                )
                Capability.SHARE_SUBSCRIPTION_APP -> RegistrationValuePropositionItem(
                    resources.getString(R.string.value_proposition_register_title_share_app),
                    resources.getString(
                        if (configRepository.hasEntitlement(Capability.SHARE_SUBSCRIPTION_WEB)) {
                            R.string.value_proposition_register_subtitle_share_app_with_web
                        } else {
                            R.string.value_proposition_register_subtitle_share_app
                        }
                    ),
                    DesignR.drawable.ic_value_share_subscription,
                    entitlement,
                    true,
                    DesignR.color.BrandLayer_Fill,
                    DesignR.color.BrandLayer_Foreground
                )
                Capability.SHARE_SUBSCRIPTION_WEB -> null
            }
        }
    }

    private lateinit var activityNavController: NavController

    @Inject
    lateinit var loginActivityRepository: SocialLoginService

    /**
     * Public, so code outside this fragment can push events into the same relay that the view
     * model observes.
     */
    fun sendEvent(event: AuthEvent) = eventRelay.onNext(event)

    @Inject
    lateinit var configRepository: UserSession

    @Inject
    lateinit var flavorConfig: AppConfig

    /**
     * The observer passed by whoever attaches this view receives every event sent from then on;
     * disposing the result stops delivery.
     */
    override fun events(observer: Observer<AuthEvent>): Disposable = eventRelay.subscribe(observer)

    /**
     * Maps each store state to one UI action. Initial only asks the store to set up options for
     * the current origin, and the options come back later as a Show state.
     */
    override fun render(model: AuthEntryState) {
        when (model) {
            InitialState -> emitLoadEvent()
            is ShowState -> bindLoginOptions(
                socialNetworks = model.socialNetworks,
                shouldShowMarketingOptIn = model.shouldShowMarketingOptIn
            )
            is ErrorState -> showAuthError(model.authException)
            is LoggedState -> handleUserInfo(model.userInfo, model.shouldPopBackstack)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Listens for the email-registration result under this request key; the bundle is handled
        // by handleEmailResult.
        setFragmentResultListener("register_email_request") { requestKey, bundle ->
            handleEmailResult(requestKey, bundle)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast requires the grandparent fragment to be an AuthContainerFragment and fails if
        // it is absent or of another type.
        applyInsetsToLoginDialog()
        (parentFragment?.parentFragment as AuthContainerFragment).hideBackArrow()
        setupTermsLinks(binding.tvSubscriptionTerms)

        // Must come before attach, since attaching can lead to rendering Initial, and
        // emitLoadEvent reads this lateinit field.
        ssoEventOrigin = args.ssoOrigin
        viewModel.attach(this, viewLifecycleOwner.essentyLifecycle())
        // The start page depends on the origin, so a user coming from saved articles first sees
        // the read-later page.
        setupValuePropositionCarousel(resolveOriginPosition(ssoEventOrigin))
        // Requires the activity's primary navigation fragment to be a NavHostFragment; this
        // controller is the one used for web-content links and for popping the back stack.
        activityNavController =
            (requireActivity().supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController
        disableNestedScrolling()
    }

    private fun applyInsetsToLoginDialog() {
        // Only the bottom, left and right system-bar insets become margins; the top margin is left
        // unchanged.
        binding.scrollView.applyPaddings(WindowInsetsCompat.Type.systemBars()) { insets ->
            updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = insets.bottom
                leftMargin = insets.left
                rightMargin = insets.right
            }
        }
    }

    /**
     * Only RESULT_OK is acted on. The view model is restarted before navigation, and the bundle is
     * expected to carry a non-null "email".
     */
    private fun handleEmailResult(requestKey: String, bundle: Bundle) {
        if (bundle.getInt("request_result") == Activity.RESULT_OK) {
            viewModel.start()
            val email = bundle.getString("email")!!
            navigateWithEmail(email)
        }
    }

    /**
     * Pops up to the current graph's id, inclusively, so this graph's entries are removed and back
     * from the account-created screen does not return here.
     */
    private fun navigateWithEmail(email: String) {
        val graphId = findNavController().graph.id
        val directions = AuthDirections.actionAccountCreated(email, args.ssoOrigin)
        findNavController().navigateSafely(
            directions.actionId,
            directions.arguments,
            navOptions {
                popUpTo(graphId) {
                    inclusive = true
                }
            }
        )
    }

    /**
     * Pending autorun callbacks are removed before the view goes away, because autorun reads
     * binding, which belongs to that view.
     */
    override fun onDestroyView() {
        mainHandler.removeMessages(0)
        autorun.let { mainHandler.removeCallbacks(it) }
        super.onDestroyView()
    }

    private fun emitLoadEvent() {
        sendEvent(AuthEvent.SetupScreenOptions(ssoEventOrigin))
    }

    private fun handleUserInfo(
        userInfo: UserInfo?,
        shouldPopBackstack: Boolean
    ) {
        // A null userInfo skips the login request, but the back-stack pop below still runs when it
        // is requested.
        if (userInfo != null) {
            val parentContainer = parentFragment?.parentFragment as AuthContainerFragment
            launchAuth(
                parentContainer,
                userInfo,
                args.ssoOrigin
            )
        }
        if (shouldPopBackstack) {
            val navHostFragment =
                requireActivity().supportFragmentManager.primaryNavigationFragment as NavHostFragment
            // Pops the activity-level controller rather than this fragment's own nested one.
            activityNavController.popBackStack()
        }
    }

    /**
     * Picks the carousel page that matches why sign-in was opened. Each branch combines an origin
     * type with the matching GarlaTra trigger; unmatched origins start at page 0.
     */
    private fun resolveOriginPosition(ssoEventOrigin: SsoEventOrigin): Int {
        return when {
            ssoEventOrigin is SsoEventOrigin.SavedArticles ||
                ssoEventOrigin == SsoEventOrigin.GarlaTra(Trigger.SaveArticles) ->
                indexOfEntitlement(Capability.SAVE_ARTICLES)
            ssoEventOrigin is SsoEventOrigin.Comments ||
                ssoEventOrigin == SsoEventOrigin.GarlaTra(Trigger.Commenting) ->
                indexOfEntitlement(Capability.COMMENTING)
            ssoEventOrigin is SsoEventOrigin.Authors ||
                ssoEventOrigin is SsoEventOrigin.Topics ||
                ssoEventOrigin is SsoEventOrigin.Edit ||
                ssoEventOrigin is SsoEventOrigin.LatestNews ||
                ssoEventOrigin is SsoEventOrigin.ArticlePrimaryTagPlacement ||
                ssoEventOrigin == SsoEventOrigin.GarlaTra(Trigger.Personalise) ->
                indexOfEntitlement(Capability.FOLLOW_TOPICS)
            ssoEventOrigin is SsoEventOrigin.Subscription -> {
                indexOfEntitlement(Capability.SHARE_SUBSCRIPTION_APP)
            }
            else -> 0
        }
    }

    /**
     * Falls back to 0 when the entitlement has no page. With pages [COMMENTING, SAVE_ARTICLES],
     * FOLLOW_TOPICS gives -1 from indexOfFirst, takeUnless turns that into null, and the result is
     * 0.
     */
    private fun indexOfEntitlement(entitlement: Capability): Int =
        valueItems.indexOfFirst { item -> item.entitlement == entitlement }.takeUnless { it == -1 }
            ?: 0

    /**
     * The two highlight strings are passed to setClickableLinks as patterns, each paired with its
     * click handler, and the link colour is set first.
     */
    private fun setupTermsLinks(subscriptionTerms: TextView) {
        val privacyPolicyHighlightRegex = resources.getString(R.string.registration_privacy_highlight)
        val termsHighlightRegex = resources.getString(R.string.registration_terms_highlight)
        subscriptionTerms.setLinkTextColor(
            ContextCompat.getColor(requireContext(), DesignR.color.BackgroundLayer_HighlightedForeground)
        )
        subscriptionTerms.setClickableLinks(
            arrayOf(privacyPolicyHighlightRegex to ::onPrivacyClicked, termsHighlightRegex to ::onTermsClicked),
            false
        )
    }

    /**
     * The store answers with a label, and handleSideEffect turns that label into the navigation.
     */
    private fun onPrivacyClicked() {
        sendEvent(AuthEvent.OpenPrivacyPolicy)
    }

    private fun onTermsClicked() {
        sendEvent(AuthEvent.OpenTerms)
    }

    /**
     * Moves the carousel forward one page and wraps around. With 3 pages lastIndex is 2, so page 0
     * goes to 1 and page 2 goes back to 0. Nothing moves unless the fragment is at least STARTED,
     * and then no page change fires either, so the timer chain stops until a page is selected
     * again.
     */
    private val autorun = Runnable {
        if (this.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            val currentIndex = binding.vpValues.currentItem
            val nextIndex = if (currentIndex < valueItems.lastIndex) currentIndex + 1 else 0
            binding.vpValues.currentItem = nextIndex
        }
    }
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Each page selection, manual or from autorun, cancels the pending autorun and schedules a new
     * one 5000 ms later. A swipe therefore restarts the countdown, and each automatic move
     * schedules the next.
     */
    private fun setupValuePropositionCarousel(position: Int) {
        binding.vpValues.apply {
            adapter = ValueItemAdapter(
                flavorConfig.subscription,
                valueItems,
                R.layout.view_value_item,
                shouldAddRoundItemBackground = false
            )
            clipChildren = false
            clipToPadding = false
            offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT

            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    mainHandler.apply {
                        removeCallbacks(autorun)
                        postDelayed(autorun, 5000L)
                    }
                }
            })

            // Setting the start page is deferred through the view's message queue so that it runs
            // after this setup.
            post {
                currentItem = position
            }
        }
        // The empty configure block gives one tab per page with no text or icon, so the tabs act
        // only as a page indicator.
        TabLayoutMediator(binding.tlValues, binding.vpValues) { _, _ -> }.attach()
    }

    /**
     * The safe cast makes this a no-op if the first child is not a RecyclerView.
     */
    private fun disableNestedScrolling() {
        // The first child of a ViewPager2 is its internal RecyclerView
        (binding.vpValues[0] as? RecyclerView)?.isNestedScrollingEnabled = false
    }

    /**
     * Runs on every Show render and replaces the click listeners each time. The progress bar is
     * hidden once the options arrive.
     */
    private fun bindLoginOptions(
        socialNetworks: List<SocialNetwork>?,
        shouldShowMarketingOptIn: Boolean
    ) {
        binding.clMarketingConsentGroup.isVisible = shouldShowMarketingOptIn
        binding.pbSocialNetworks.isVisible = false

        // The Google button is hidden only when the list is null or empty. A non-empty list
        // without Google leaves its visibility as it was.
        if (socialNetworks.isNullOrEmpty()) {
            binding.btnGoogleLogin.isGone = true
        }

        binding.btnEmailLogin.setOnClickListener {
            onEmailSignInClicked()
        }

        binding.btnRegister.setOnClickListener {
            onEmailRegisterClicked()
        }

        socialNetworks?.let {
            for (network in socialNetworks) {
                // Names are compared in lower case, so "Google" matches too. Other names are
                // ignored, and the Apple button is only ever made visible here.
                when (network.name.lowercase()) {
                    "google" -> {
                        binding.btnGoogleLogin.apply {
                            isVisible = true
                            setOnClickListener { onGoogleClicked() }
                        }
                    }

                    "apple" -> {
                        binding.btnAppleLogin.apply {
                            isVisible = true
                            setOnClickListener { onAppleClicked() }
                        }
                    }
                }
            }
        }
    }

    /**
     * Visibility decides the result, so a hidden consent group yields NotApplicable even if the
     * checkbox is ticked.
     */
    private fun getMarketingSelection(): MarketingPreferenceSelection {
        return if (binding.clMarketingConsentGroup.isVisible) {
            MarketingPreferenceSelection.PreferenceChosen(
                binding.checkboxMarketingConsent.isChecked
            )
        } else {
            MarketingPreferenceSelection.NotApplicable
        }
    }

    private fun onEmailSignInClicked() {
        findNavController().navigateToDirections(
            navDirections = AuthDirections.actionLoginEmail(
                args.ssoOrigin,
                displayBackButton = true,
                marketingPreferenceSelection = getMarketingSelection()
            )
        )
    }

    private fun onEmailRegisterClicked() {
        findNavController().navigateToDirections(
            AuthDirections.actionRegisterEmail(getMarketingSelection(), args.ssoOrigin)
        )
    }

    /**
     * The login service travels inside the event, so the store can start the provider flow with
     * the user's marketing choice.
     */
    private fun onGoogleClicked() {
        sendEvent(
            AuthEvent.UserClickOnGoogleLogin(loginActivityRepository, getMarketingSelection())
        )
    }

    private fun onAppleClicked() {
        sendEvent(
            AuthEvent.UserClickOnAppleLogin(loginActivityRepository, getMarketingSelection())
        )
    }

    /**
     * Public, and forwards to the login result observer together with the origin that opened this
     * screen.
     */
    fun launchAuth(
        fragment: Fragment?,
        userInfo: UserInfo?,
        ssoEventOrigin: SsoEventOrigin
    ) {
        loginResultObserver.requestLogin(fragment, userInfo, ssoEventOrigin)
    }

    /**
     * The error is displayed against the login button group, with the activity as context.
     */
    private fun showAuthError(authException: AuthException) {
        AuthErrorPresenter.handleAuthError(
            authException,
            binding.llLoginGroup,
            requireActivity()
        )
    }

    /**
     * Each label opens web content on the activity-level controller with navigateWithPopUp, rather
     * than on this fragment's nested controller.
     */
    fun handleSideEffect(sideEffect: AuthEntryLabel) {
        when (sideEffect) {
            OpenPrivacyPolicyLabel -> {
                activityNavController.navigateWithPopUp(
                    AppLink.WebContent2(WebContentType.PRIVACY_POLICY)
                )
            }
            OpenTermsLabel -> {
                activityNavController.navigateWithPopUp(
                    AppLink.WebContent2(WebContentType.TERMS_AND_CONDITIONS)
                )
            }
        }
    }
}
