/*
 * Base screen shown after a subscription succeeds; subclasses supply its layout and views through
 * the abstract properties. In onCreate it registers an auth listener and then notifies the view
 * model. In onViewCreated it reads the login state from the injected AuthManager and uses it to
 * wire the primary and close buttons, add a confetti view to the benefits container, apply window
 * insets and set the heading texts. Logged-in users continue and leave through navigateUp, while
 * logged-out users are sent into the auth flow. A later sign-in whose origin is Subscription also
 * closes the screen.
 */
package com.jaltevio.subscription.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import nl.dionsegijn.konfetti.xml.KonfettiView as AnimationView
import app.fragment.result.LoginResultObserver
import app.navigation2.AppFlow
import app.navigation2.FlowHandler
import app.resources.ChartConfigProvider
import app.resources.Drawables
import app.subscription.AppConfig
import app.subscription.ids.StringIds
import app.features.Capability
import app.ui.AuthErrorPresenter
import app.ui.applyPaddings
import app.view.extensions.setGone
import auth.RegistrationValuePropositionItem
import auth2.AuthEventListener
import auth3.AuthManager
import com.google.android.material.button.MaterialButton
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.model.auth.UserInfo
import javax.inject.Inject

/**
 * Subclasses pass their layout to Fragment and must return views from that layout for every
 * abstract view property, because onViewCreated touches all of them right after inflation.
 */
abstract class BaseSubscriptionFragment(layoutResId: Int) : Fragment(layoutResId) {

    @Inject
    lateinit var animationProvider: ChartConfigProvider

    @Inject
    lateinit var loginRepository: AuthManager

    @Inject
    lateinit var flavorConfig: AppConfig

    /**
     * Called from onViewCreated after the buttons, confetti and insets are set up, with the login
     * flag and the provider name taken from the AuthManager.
     */
    abstract fun bindUserState(isLogged: Boolean, email: String)

    /**
     * Open so subclasses can replace how auth results are observed; by default it forwards to the
     * LoginResultObserver created with the instance, which already exists when onCreate calls
     * this.
     */
    open fun observeAuth(
        view: Fragment?,
        lifecycle: Lifecycle,
        callback: AuthEventListener
    ) = authLifecycleBinder.observe(view, lifecycle, callback)

    private val authLifecycleBinder = LoginResultObserver()

    /**
     * Scoped to this fragment by viewModels(), so it is created on first access and survives
     * configuration changes together with the fragment.
     */
    val viewModel: SubscriptionSuccessViewModel by viewModels()

    abstract val primaryButton: MaterialButton
    abstract val closeButton: AppCompatImageView
    abstract val contentContainer: ConstraintLayout
    abstract val headingView: TextView

    /**
     * Receives the confetti view in addAnimationView and is also the anchor view passed to
     * AuthErrorPresenter on auth errors.
     */
    abstract val benefitsContainer: ViewGroup

    abstract val subheadingView: TextView

    fun canShareApp() = viewModel.canShareApp

    /**
     * Runs when a logged-in user taps the primary button; subclasses may override it, and by
     * default it just navigates up.
     */
    protected open fun onContinue() {
        dismiss()
    }

    private fun onContinueClicked(view: View) = onContinue()

    /**
     * Starts the auth flow with Subscription(Success) as its origin, so the onSignedIn handler
     * registered in onCreate closes this screen once that sign-in completes; the hosting activity
     * must implement FlowHandler or the cast throws ClassCastException.
     */
    private fun onSubscribeClicked(view: View) {
        (requireActivity() as FlowHandler).onFlow(
            AppFlow.AuthFlow(SsoEventOrigin.Subscription(Trigger.Success))
        )
    }

    private fun setupCloseButton(isLoggedIn: Boolean) {
        closeButton.apply {
            setOnClickListener(::onCloseClicked)
            // Only logged-out users get a close button; logged-in users leave through the primary
            // button instead.
            visibility = if (!isLoggedIn) View.VISIBLE else View.GONE
        }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun updateSuccessText(isLogged: Boolean) {
        subheadingView.setText(
            if (isLogged) StringIds.subscription_success_subheading_logged
            else StringIds.subscription_success_subheading_not_logged
        )
        // The subheading text for the current state is resolved again here, so an empty string
        // resource hides the view instead of leaving a blank line.
        if (getString(
                if (isLogged) StringIds.subscription_success_subheading_logged
                else StringIds.subscription_success_subheading_not_logged
            ).isEmpty()
        ) {
            subheadingView.setGone()
        }
        headingView.setText(
            if (isLogged) StringIds.subscription_success_heading_logged
            else StringIds.subscription_success_heading_not_logged
        )
    }

    /**
     * The view fills the benefits container and starts right away with the configs from the
     * injected provider; each onViewCreated call adds a new one.
     */
    private fun addAnimationView() {
        AnimationView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            start(animationProvider.getChartConfigs())
            benefitsContainer.addView(this)
        }
    }

    /**
     * Built on first read and cached for the fragment's lifetime, so later changes to
     * sharingOptions are not picked up; the first read must happen while the fragment is attached,
     * because getString needs a context.
     */
    val valueProposals: List<RegistrationValuePropositionItem> by lazy { buildValueProposals() }

    /**
     * Maps each capability from the view model to a title, subtitle and icon, keeping the input
     * order; capabilities other than the four handled ones give null and are skipped, so
     * [COMMENTING, an unhandled one, SAVE_ARTICLES] yields two items.
     */
    private fun buildValueProposals(): List<RegistrationValuePropositionItem> {
        val options = viewModel.sharingOptions
        val items = mutableListOf<RegistrationValuePropositionItem>()

        for (capability in options) {
            val item = when (capability) {
                Capability.SHARE_SUBSCRIPTION_WEB -> {
                    RegistrationValuePropositionItem(
                        title = getString(StringIds.register_value_proposition_title_share_web),
                        subtitle = getString(StringIds.register_value_proposition_subtitle_share_web),
                        image = Drawables.ic_auth_share_subscription,
                        entitlement = capability,
                        false
                    )
                }

                Capability.COMMENTING -> {
                    RegistrationValuePropositionItem(
                        title = getString(StringIds.register_value_proposition_title_commenting),
                        subtitle = getString(StringIds.register_value_proposition_subtitle_commenting),
                        image = Drawables.ic_auth_comment,
                        entitlement = capability,
                        false
                    )
                }

                Capability.FOLLOW_TOPICS -> {
                    RegistrationValuePropositionItem(
                        title = getString(StringIds.register_value_proposition_title_my_news),
                        subtitle = getString(StringIds.register_value_proposition_subtitle_my_news),
                        image = Drawables.ic_auth_my_news,
                        entitlement = capability,
                        false
                    )
                }

                Capability.SAVE_ARTICLES -> {
                    RegistrationValuePropositionItem(
                        title = getString(StringIds.register_value_proposition_title_saved_articles),
                        subtitle = getString(StringIds.register_value_proposition_subtitle_saved_articles),
                        image = Drawables.ic_auth_saved_article,
                        entitlement = capability,
                        false
                    )
                }

                else -> null
            }

            item?.let {
                items += it
            }
        }

        return items
    }

    // Close button is offset by margins, the content container by padding.
    private fun applyInsets() {
        // Both views react to system bars and display cutouts together.
        val mask = WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        closeButton.applyPaddings(typeMask = mask) { insets ->
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Only the top and right margins follow the insets; the left and bottom margins
                // keep their layout values.
                topMargin = insets.top
                rightMargin = insets.right
            }.also { layoutParams = it }
        }
        // The top padding keeps its current value, while left, right and bottom take the inset
        // sizes, so the content stays clear of the side and bottom bars.
        contentContainer.applyPaddings(typeMask = mask) { insets ->
            setPadding(insets.left, paddingTop, insets.right, insets.bottom)
        }
    }

    fun isSubscriptionActive() : Boolean {
       return viewModel.canShareWeb
    }

    /**
     * Open so subclasses can change the wiring; this class picks the listener only once, from the
     * login state read in onViewCreated.
     */
    open fun setupPrimaryButton(isLogged: Boolean) {
        if (isLogged) {
            primaryButton.setOnClickListener(::onContinueClicked)
        } else {
            primaryButton.setOnClickListener(::onSubscribeClicked)
        }
    }

    /**
     * Pops this destination; continue, close and a completed subscription sign-in all leave the
     * screen this way.
     */
    fun dismiss() {
        findNavController().navigateUp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered against the fragment lifecycle, not the view lifecycle; the onError branch
        // reads benefitsContainer, which subclasses provide from the view.
        observeAuth(
            view = this,
            lifecycle = lifecycle,
            callback = object : AuthEventListener {
                override fun onError(authException: AuthException) {
                    AuthErrorPresenter.handleAuthError(
                        authException = authException,
                        view = benefitsContainer,
                        activity = requireActivity()
                    )
                }

                override fun onSignedIn(
                    userInfo: UserInfo,
                    ssoEventOrigin: SsoEventOrigin
                ) {
                    // Only sign-ins started from a subscription origin close this screen; sign-ins
                    // from any other origin leave it open.
                    when (ssoEventOrigin) {
                        is SsoEventOrigin.Subscription -> {
                            dismiss()
                        }

                        else -> {
                            //  no-op
                        }
                    }
                }
            }
        )
        // The view model is notified only after the auth listener is registered.
        viewModel.onCreate()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This captured value drives the button and close-button setup, while the later steps read
        // isLoggedIn from the AuthManager again.
        val isLoggedIn = loginRepository.isLoggedIn
        setupPrimaryButton(isLoggedIn)
        addAnimationView()
        setupCloseButton(isLoggedIn)
        applyInsets()
        bindUserState(isLogged = loginRepository.isLoggedIn, loginRepository.providerName)
        updateSuccessText(loginRepository.isLoggedIn)
    }
}
