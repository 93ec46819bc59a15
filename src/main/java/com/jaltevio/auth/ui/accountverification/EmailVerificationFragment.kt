/*
 * Drives an email-verification screen hosted in a sheet. It takes a token from the navigation
 * arguments, hands it to a view model, and renders the store states that come back. Outgoing
 * actions go into a relay that is exposed as the events Flow. Incoming states go through
 * renderState, which starts verification, shows a success overlay with a recoloured header, or
 * turns an error code into a dialog on a nested navigation graph. onViewCreated must set the
 * nested NavController and the token before binding the view model, because dialogs and
 * dispatchTokenEvent depend on both. A showBackArrow flag, cleared on success, stops the sheet
 * callbacks from showing the back arrows again.
 */
package com.jaltevio.auth.ui.accountverification

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.navigation2.navigateToDirections
import app.resources.BackPressHandler
import app.resources.ChartConfigProvider
import app.resources.ColorRes
import app.subscription.AppConfig
import app.view.extensions.getColor
import app.view.extensions.getColorStateList
import app.view.extensions.getFlavoredDrawable
import app.view.extensions.setGone
import app.view.extensions.setVisible
import app.view.extensions.viewBinding
import auth.AuthErrorCode
import binding.account.EmailVerificationBinding
import com.jaltevio.domain.model.auth.AuthException
import javax.inject.Inject
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.observer
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import overlay.AnimatedOverlayView
import relay.EventRelay
import relay.EventRelays
import res.DrawableIds
import res.LayoutIds
import res.StringIds
import res.ViewIds

/**
 * The layout id is passed to the superclass, which also declares the overridden sheet callbacks.
 */
class EmailVerificationFragment :
    HiltEmailVerificationFragment(LayoutIds.fragment_email_verification) {

    /**
     * Its subscription value picks the flavored drawable for both the registration logo and the
     * account-created logo.
     */
    @Inject
    lateinit var flavorConfig: AppConfig

    /**
     * Supplies the chart configs that the success overlay plays.
     */
    @Inject
    lateinit var animationProvider: ChartConfigProvider

    /**
     * Copied from navArgs in onViewCreated and read only by dispatchTokenEvent.
     */
    private lateinit var token: String
    /**
     * Controller of the child NavHostFragment. Every error dialog and the account-created
     * destination navigate here, while back navigation uses the outer controller from
     * findNavController.
     */
    private lateinit var nestedNavController: NavController

    /**
     * Bound once in onViewCreated so that a system back press calls navigateBack.
     */
    private val backPressHandler = BackPressHandler()
    private val viewModel: EmailVerificationViewModel by viewModels()
    private val binding by viewBinding(EmailVerificationBinding::bind)
    /**
     * Links emitEvent to the events Flow. Each collector of events opens its own subscription to
     * this relay.
     */
    private val eventSubject: EventRelay<EmailVerificationAction> = EventRelays.create()
    private val navArgs: EmailVerificationFragmentArgs by navArgs()
    /**
     * Starts true and is set false only by hideBackArrows. After that, onSheetCollapsed and
     * onSheetExpanded no longer show either arrow.
     */
    private var showBackArrow: Boolean = true

    /**
     * Navigates to a dialog destination.
     */
    private fun showSingleButtonDialog(title: String, text: String, buttonText: String, errorType: String) {
        // errorType is a plain string tag equal to the AuthErrorCode name, or "Unexpected error"
        // for codes that have no mapping.
        nestedNavController.navigateToDirections(VerificationDirections.singleButtonError(title, text, buttonText, errorType))
    }

    private fun showTwoButtonDialog(title: String, text: String, leftButtonText: String, rightButtonText: String) {
        // No error-type tag is passed here. ERROR_NO_INTERNET_CONNECTION is the only code routed
        // to this two-button dialog.
        nestedNavController.navigateToDirections(VerificationDirections.twoButtonError(title, text, leftButtonText, rightButtonText))
    }

    private fun showAnimatedOverlay() {
        // The flag is cleared before navigating, so any sheet callback that runs after success
        // leaves the arrows hidden.
        hideBackArrows()
        nestedNavController.navigateToDirections(VerificationDirections.accountCreated())

        // Built in code to fill its parent, and it starts playing the provider's chart configs
        // straight away.
        val animatedOverlay = AnimatedOverlayView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
            play(animationProvider.getChartConfigs())
        }
        (binding.root.rootView as ViewGroup).apply { addView(animatedOverlay) }
    }

    /**
     * Hides both arrow variants, the rounded-top one and the expanded one, and clears the flag
     * that the sheet callbacks check.
     */
    private fun hideBackArrows() {
        showBackArrow = false
        binding.roundedTop.ivBackArrow.setGone()
        binding.ivBackArrow.setGone()
    }

    fun navigateBack() {
        // Uses the NavController that hosts this fragment rather than nestedNavController, so it
        // leaves the whole verification screen.
        findNavController().navigateUp()
    }

    private fun setHeaderIcon() {
        // Shows the registration header icon. setAccountCreatedText later replaces it with the
        // account-created icon.
        binding.ivLogo.setImageDrawable(requireActivity().getFlavoredDrawable(DrawableIds.ic_header_register, flavorConfig.subscription))
    }

    private fun applyThemeColors() {
        // Recolours the header, the rounded top and the expanded top with the DecorativeThreeLayer
        // fill and foreground pair. It is called only on success, from showAccountCreated.
        binding.llHeader.backgroundTintList = requireContext().getColorStateList(ColorRes.DecorativeThreeLayer_Fill)
        binding.tvHeaderTitle.setTextColor(requireContext().getColor(ColorRes.DecorativeThreeLayer_Foreground))
        binding.tvSubtitle.setTextColor(requireContext().getColor(ColorRes.DecorativeThreeLayer_Foreground))

        binding.roundedTop.viewBackground.backgroundTintList = requireContext().getColorStateList(ColorRes.DecorativeThreeLayer_Fill)
        ImageViewCompat.setImageTintList(binding.roundedTop.ivClose, requireContext().getColorStateList(ColorRes.DecorativeThreeLayer_Foreground))

        binding.roundedTop.viewMutedBackground.backgroundTintList = requireContext().getColorStateList(ColorRes.DecorativeThreeLayer_MutedForeground)

        binding.viewExpandedTop.setBackgroundColor(requireContext().getColor(ColorRes.DecorativeThreeLayer_Fill))
        ImageViewCompat.setImageTintList(binding.ivExpand, requireContext().getColorStateList(ColorRes.DecorativeThreeLayer_Foreground))
    }

    private fun setAccountCreatedText() {
        // Replaces the header title and subtitle with the account-created texts.
        binding.tvHeaderTitle.setText(resources.getString(StringIds.trinity_mirror_account_created_toolbar))
        binding.tvSubtitle.setText(getString(StringIds.trinity_mirror_account_created_subtitle))
        binding.ivLogo.setImageDrawable(requireActivity().getFlavoredDrawable(DrawableIds.ic_header_account_created, flavorConfig.subscription))
    }

    private fun handleAuthError(authException: AuthException) {
        // Maps each known code to its title, body and button strings. Every case except
        // no-connection shows a single dialog with a Finish button.
        when (authException.exceptionType) {
            AuthErrorCode.VERIFICATION_LINK_EXPIRED -> {
                val title = getString(StringIds.trinity_mirror_verification_expired_title)
                val text = getString(StringIds.trinity_mirror_verification_expired_text)
                val buttonText = getString(StringIds.trinity_mirror_verification_button_finish)

                showSingleButtonDialog(title, text, buttonText, "VERIFICATION_LINK_EXPIRED")
            }

            AuthErrorCode.ERROR_NO_INTERNET_CONNECTION -> {
                val title = getString(StringIds.trinity_mirror_verification_no_connection_title)
                val text = getString(StringIds.trinity_mirror_verification_no_connection_text)
                val leftButtonText = getString(StringIds.trinity_mirror_verification_button_later)
                val rightButtonText = getString(StringIds.trinity_mirror_verification_button_verify)

                showTwoButtonDialog(title, text, leftButtonText, rightButtonText)
            }

            AuthErrorCode.ACCOUNT_BLOCKED -> {
                val title = getString(StringIds.trinity_mirror_verification_blocked_title)
                val text = getString(StringIds.trinity_mirror_verification_blocked_text)
                val buttonText = getString(StringIds.trinity_mirror_verification_button_finish)

                showSingleButtonDialog(title, text, buttonText, "ACCOUNT_BLOCKED")
            }

            AuthErrorCode.ACCOUNT_HAS_BEEN_LOCKED -> {
                val title = getString(StringIds.trinity_mirror_verification_locked_title)
                val text = getString(StringIds.trinity_mirror_verification_locked_text)
                val buttonText = getString(StringIds.trinity_mirror_verification_button_finish)

                showSingleButtonDialog(title, text, buttonText, "ACCOUNT_HAS_BEEN_LOCKED")
            }

            AuthErrorCode.ACCOUNT_DOES_NOT_EXIST -> {
                val title = getString(StringIds.trinity_mirror_verification_non_exist_title)
                val text = getString(StringIds.trinity_mirror_verification_non_exist_text)
                val buttonText = getString(StringIds.trinity_mirror_verification_button_finish)

                showSingleButtonDialog(title, text, buttonText, "ACCOUNT_DOES_NOT_EXIST")
            }

            AuthErrorCode.EMAIL_ALREADY_VERIFIED -> {
                val title = getString(StringIds.trinity_mirror_verification_verified_title)
                val text = getString(StringIds.trinity_mirror_verification_verified_text)
                val buttonText = getString(StringIds.trinity_mirror_verification_button_finish)

                showSingleButtonDialog(title, text, buttonText, "EMAIL_ALREADY_VERIFIED")
            }

            AuthErrorCode.INVALID_EMAIL_VERIFICATION_LINK -> {
                val title = getString(StringIds.trinity_mirror_verification_invalid_link_title)
                val text = getString(StringIds.trinity_mirror_verification_invalid_link_text)
                val buttonText = getString(StringIds.trinity_mirror_verification_button_finish)

                showSingleButtonDialog(title, text, buttonText, "INVALID_EMAIL_VERIFICATION_LINK")
            }

            AuthErrorCode.ALREADY_USED_VERIFICATION_LINK -> {
                val title = getString(StringIds.trinity_mirror_verification_already_used_link_title)
                val text = getString(StringIds.trinity_mirror_verification_already_used_link_text)
                val buttonText = getString(StringIds.trinity_mirror_verification_button_finish)

                showSingleButtonDialog(title, text, buttonText, "ALREADY_USED_VERIFICATION_LINK")
            }

            else -> {
                // An unmapped code is shown raw in the title, and the body is the first entry of
                // labels, so labels needs at least one element here.
                val title = "Unexpected error [${authException.exceptionType}]"
                val text = authException.labels[0]
                val buttonText = getString(StringIds.trinity_mirror_verification_button_finish)

                showSingleButtonDialog(title, text, buttonText, "Unexpected error")
            }
        }
    }

    private fun showAccountCreated() {
        // showAnimatedOverlay runs first because it hides the arrows and navigates the nested
        // host. The colours and texts are applied after that.
        showAnimatedOverlay()
        applyThemeColors()
        setAccountCreatedText()
    }

    /**
     * Actions are pushed into this relay. The view model receives them through events, which it
     * collects while bound in onViewCreated.
     */
    fun emitEvent(event: EmailVerificationAction) {
        eventSubject.onNext(event)
    }

    fun registerBackHandler(activity: FragmentActivity?, lifecycle: Lifecycle, block: () -> Unit) {
        // Delegates to backPressHandler, which runs block on a back press while the given
        // lifecycle is active.
        backPressHandler.bind(activity, lifecycle, block)
    }

    internal fun renderState(model: EmailVerificationStore.State) {
        // Loading renders nothing. Idle sends the token as a Verify action, and every Idle state
        // sends a new one. A Result leads to either the success overlay or an error dialog.
        when (model) {
            is EmailVerificationStore.State.Loading -> return
            is EmailVerificationStore.State.Idle -> dispatchTokenEvent()
            is EmailVerificationStore.State.Result -> {
                when (model) {
                    is EmailVerificationStore.State.Result.Success -> showAccountCreated()
                    is EmailVerificationStore.State.Result.Failure -> handleAuthError(model.authException)
                }
            }
        }
    }

    fun dispatchTokenEvent() {
        // Relies on token already being set in onViewCreated.
        emitEvent(EmailVerificationAction.Verify(token))
    }

    val events: Flow<EmailVerificationAction> = callbackFlow {
        // Subscribes when collection starts and disposes in awaitClose when the collector cancels.
        // trySend does not suspend, so a value is lost if the channel buffer is full.
        val subscription: Disposable = eventSubject.subscribe(observer(onNext = { trySend(it) }))
        awaitClose { subscription.dispose() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws if the container holds anything other than a NavHostFragment. It runs
        // before the view model is bound, so a dialog can never find nestedNavController unset.
        val navHost = childFragmentManager.findFragmentById(ViewIds.fcvEmailVerificationFragment) as NavHostFragment
        nestedNavController = navHost.navController

        setHeaderIcon()
        // The token has to be assigned before the view model is bound below. An Idle state calls
        // dispatchTokenEvent, which reads this lateinit property and would throw if it were still
        // unset.
        token = navArgs.token

        // Passes this fragment to the view model together with the view's lifecycle, so the
        // binding ends when the view does, not when the fragment does.
        viewModel.onViewCreated(this, viewLifecycleOwner.essentyLifecycle())

        // The back handler uses the fragment's lifecycle, while the view model binding above uses
        // the view's lifecycle.
        registerBackHandler(activity, lifecycle) { navigateBack() }
        binding.roundedTop.ivClose.setVisible()
        // The expand handle and the close icon both dismiss the whole sheet, not just the current
        // step.
        binding.ivExpand.setOnClickListener { dismiss() }
        binding.roundedTop.ivClose.setOnClickListener { dismiss() }
        // The back arrows pop the outer back stack, unlike the dialogs, which live on
        // nestedNavController.
        binding.ivBackArrow.setOnClickListener { findNavController().popBackStack() }
        binding.roundedTop.ivBackArrow.setOnClickListener { findNavController().popBackStack() }
    }

    override fun onSheetCollapsed() {
        // In the collapsed state only the rounded top stays visible, and its arrow appears only
        // while showBackArrow is true.
        binding.viewExpandedTop.setGone()
        binding.roundedTop.root.setVisible()
        if (showBackArrow) binding.roundedTop.ivBackArrow.setVisible()
        binding.ivExpand.setGone()
        binding.ivBackArrow.setGone()
    }

    override fun onSheetExpanded() {
        // Mirrors onSheetCollapsed. The rounded top's own arrow is left untouched because its
        // parent is hidden here.
        binding.viewExpandedTop.setVisible()
        binding.roundedTop.root.setGone()
        binding.ivExpand.setVisible()
        if (showBackArrow) binding.ivBackArrow.setVisible()
    }
}
