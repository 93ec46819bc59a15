/*
 * Runs an email-and-password sign-in screen as an MVIKotlin view. A bound view model receives
 * ViewEvents from a PublishSubject and pushes Store states into render and labels into
 * handleSideEffect. Typed email and password are captured in onPause, written to the saved-state
 * bundle, and put back into the fields in onViewStateRestored. The activity-wide SSO loading
 * overlay is hidden when state is saved and shown again on restore. A Logged state passes the user
 * info to the login result observer through the AuthContainerFragment two parent levels up, then
 * tells that container to go back.
 */
package com.jaltevio.auth.ui.loginemail

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.auth.ui.base.AuthContainerFragment
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import app.subscription.AppConfig
import binding.account.SignInBinding as FragmentLoginEmailBinding
import app.view.extensions.getFlavoredDrawable
import app.view.extensions.viewBinding
import app.resources.BackPressHandler
import javax.inject.Inject
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import loading.SsoLoadingOverlay
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject
import com.arkivanov.mvikotlin.core.utils.internal.InternalMviKotlinApi
import auth3.SocialLoginService
import res.R
import app.fragment.result.LoginResultObserver
import app.ui.AuthErrorPresenter
import app.ui.applyHorizontalPaddingInsets
import errormessage.ErrorMessageProvider

@OptIn(InternalMviKotlinApi::class)
internal class LoginEmailFragment :
    AuthContainerBaseFragment(R.layout.fragment_login_email),
    ViewRenderer<LoginEmailStore.State>,
    ViewEvents<ViewEvent> {

    @Inject
    lateinit var loginActivityRepository: SocialLoginService

    @Inject
    lateinit var flavorConfig: AppConfig

    private val subscriptions = BackPressHandler()
    /**
     * Receives the login request in launchSsoFlow once the Store reports a logged-in state.
     */
    private val pendingCallbacks = LoginResultObserver()
    private val binding by viewBinding(FragmentLoginEmailBinding::bind)
    private val navArgs: LoginEmailFragmentArgs by navArgs()

    private val viewModel by viewModels<LoginEmailViewModel>()
    /**
     * A PublishSubject only delivers to observers subscribed at emit time, so clicks made before
     * the view model subscribes through events are not delivered.
     */
    private val viewEvents = PublishSubject<ViewEvent>()

    /**
     * These hold a snapshot taken in onPause, which runs before onSaveInstanceState, so the bundle
     * gets the text as it was when the screen paused; they stay empty until the first pause.
     */
    private var savedEmail: CharSequence = ""
    private var savedPassword: CharSequence = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.contentLayout.applyHorizontalPaddingInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout(),
        )

        // The binding follows the view lifecycle rather than the fragment's, so subscriptions end
        // with the view and are made again when it is recreated.
        viewModel.bind(this, viewLifecycleOwner.essentyLifecycle())
        loadHeaderIcon()

        // The back arrow belongs to the container two parent levels up; the cast throws if the
        // fragment is hosted any other way.
        if (navArgs.displayBackButton) {
            (parentFragment?.parentFragment as AuthContainerFragment).showBackArrow()
        } else {
            (parentFragment?.parentFragment as AuthContainerFragment).hideBackArrow()
        }

        bindClickListeners()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Fields are filled before the overlay is shown again; a null bundle on first creation
        // skips all three steps.
        savedInstanceState?.let { restoreEmailState(it) }
        savedInstanceState?.let { restorePasswordState(it) }
        savedInstanceState?.let { restoreLoadingState(it) }
    }

    override fun events(observer: Observer<ViewEvent>): Disposable = viewEvents.subscribe(observer)

    fun emitEvent(event: ViewEvent) {
        viewEvents.onNext(event)
    }

    /**
     * Logged and Error both dismiss the overlay that the ShowLoading label opened; Init leaves the
     * screen untouched.
     */
    override fun render(model: LoginEmailStore.State) {
        when (model) {
            is LoginEmailStore.State.Show -> {
                applyPrefill(model.email, model.shouldShowRedirect)
            }
            is LoginEmailStore.State.Logged -> {
                hideLoadingOverlay()
                onSsoSuccess(model.userInfo)
            }
            is LoginEmailStore.State.Error -> {
                hideLoadingOverlay()
                showAuthError(model.authException)
            }
            is LoginEmailStore.State.Init -> Unit // keep current UI
        }
    }

    /**
     * Labels are one-shot effects rather than part of the rendered state, so they are not replayed
     * when the view is rebuilt.
     */
    fun handleSideEffect(sideEffect: LoginEmailStore.Label) {
        when (sideEffect) {
            LoginEmailStore.Label.ShowLoading -> showSsoLoading()
            is LoginEmailStore.Label.FieldValidationError -> showErrors(sideEffect.errors)
        }
    }

    fun launchSsoFlow(fragment: Fragment?, userInfo: UserInfo?, ssoEventOrigin: SsoEventOrigin) {
        pendingCallbacks.requestLogin(fragment, userInfo, ssoEventOrigin)
    }

    /**
     * The overlay flag is written before super so the base class saves its state after this bundle
     * is filled.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putCharSequence(STATE_EMAIL, savedEmail)
        outState.putCharSequence(STATE_PASSWORD, savedPassword)
        saveLoadingState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Example: with ssoOrigin from the nav args, the container receives the user info first, and
     * only then is goBack called.
     */
    private fun onSsoSuccess(userInfo: UserInfo) {
        val parent = (parentFragment?.parentFragment as AuthContainerFragment)
        launchSsoFlow(parent, userInfo, navArgs.ssoOrigin)
        (parentFragment?.parentFragment as AuthContainerFragment).goBack()
    }

    private fun showAuthError(authException: AuthException) {
        val root = binding.root
        AuthErrorPresenter.handleAuthError(authException, root, requireActivity())
    }

    private val emailText get() = getInputText(binding.emailLayout)
    private val passwordText get() = getInputText(binding.passwordLayout)

    /**
     * Returns the live Editable, or an empty string when the layout or its EditText is missing;
     * callers call toString to take a fixed copy.
     */
    private fun getInputText(textInputLayout: TextInputLayout?) = textInputLayout?.editText?.text ?: ""

    /**
     * Only the keys "email" and "password" map to a field; other keys are ignored, and nothing is
     * shown if the fragment has no context.
     */
    private fun showErrors(errors: List<Pair<String, ErrorMessageProvider>>) {
        context?.let {
            errors.forEach { (field, error) ->
                when (field) {
                    "email" -> binding.emailLayout.setError(error.errorMessage(it))
                    "password" -> binding.passwordLayout.setError(error.errorMessage(it))
                }
            }
        }
    }

    private fun clearErrors() {
        binding.emailLayout.error = null
        binding.passwordLayout.error = null
    }

    private fun navigateToEmailRoute() {
        // Opens the forgot-password screen with the current email text so it can be prefilled; the
        // second argument is passed as true.
        val action = LoginEmailFragmentDirections.actionForgotPassword(emailText.toString(), true)
        findNavController().navigate(action)
    }

    /**
     * Old errors are cleared first, so only the Store's next FieldValidationError label can show
     * errors again; validation is not done here.
     */
    private fun submit() {
        clearErrors()
        emitEvent(
            ViewEvent.LoginClicked(
                emailText.toString(),
                passwordText.toString(),
                navArgs.ssoOrigin,
                navArgs.marketingPreferenceSelection,
                loginActivityRepository,
            ),
        )
    }

    private fun handleImeAction(actionId: Int) = when (actionId) {
        // IME_NULL covers the Enter key on a hardware keyboard, and IME_ACTION_DONE covers the
        // soft keyboard action set on the password field.
        EditorInfo.IME_NULL, EditorInfo.IME_ACTION_DONE -> {
            submit()
            true
        }
        else -> false
    }

    /**
     * A known email moves focus to the password field; the redirect text is only ever made visible
     * here, never hidden again.
     */
    private fun applyPrefill(email: String, showRedirect: Boolean) {
        if (email.isNotEmpty()) {
            setInputText(binding.emailLayout, email)
            binding.passwordLayout.requestFocus()
        }
        if (showRedirect) {
            binding.redirectText.visibility = View.VISIBLE
        }
    }

    private fun restoreEmailState(savedInstanceState: Bundle) {
        val savedEmail = savedInstanceState.getCharSequence(STATE_EMAIL)
        setInputText(binding.emailLayout, savedEmail)
    }

    private fun restorePasswordState(savedInstanceState: Bundle) {
        val savedPassword = savedInstanceState.getCharSequence(STATE_PASSWORD)
        setInputText(binding.passwordLayout, savedPassword)
    }

    private fun restoreLoadingState(savedInstanceState: Bundle) {
        // The key is written only when the overlay was showing, so a missing key means false.
        val isShowingLoadingState = savedInstanceState.getBoolean(STATE_IS_SHOWING_LOADING, false)
        if (isShowingLoadingState) showSsoLoading()
    }

    private fun setInputText(inputLayout: TextInputLayout?, text: CharSequence?) {
        inputLayout?.editText?.setText(text)
    }

    /**
     * The overlay is tied to the activity rather than this view, so it is hidden before the state
     * is saved and the flag lets restoreLoadingState show it again.
     */
    private fun saveLoadingState(outState: Bundle) {
        if (SsoLoadingOverlay.isShowing()) {
            SsoLoadingOverlay.hide()
            outState.putBoolean(STATE_IS_SHOWING_LOADING, true)
        }
    }

    private fun showSsoLoading() {
        SsoLoadingOverlay.show(requireActivity(), R.string.trinity_mirror_login)
    }

    private fun hideLoadingOverlay() = SsoLoadingOverlay.hide()

    private fun setImeActionListener(onEditorAction: TextView.OnEditorActionListener) {
        binding.passwordLayout.editText?.apply {
            imeOptions = EditorInfo.IME_ACTION_DONE
            setOnEditorActionListener(onEditorAction)
        }
    }

    private fun loadHeaderIcon() {
        // The drawable is chosen by the subscription value of the injected AppConfig, so each
        // configuration can show a different header icon.
        val headerIcon = requireActivity().getFlavoredDrawable(
            R.drawable.ic_header_login,
            flavorConfig.subscription,
        )
        return binding.loginLogo.setImageDrawable(headerIcon)
    }

    private fun bindClickListeners() {
        binding.btnSignIn.setOnClickListener { submit() }
        binding.btnForgotPassword.setOnClickListener { navigateToEmailRoute() }
        setImeActionListener { _, actionId, _ -> handleImeAction(actionId) }
    }

    /**
     * Hides the overlay so it does not stay on screen after this view is gone.
     */
    override fun onDestroyView() {
        if (SsoLoadingOverlay.isShowing()) {
            SsoLoadingOverlay.hide()
        }
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()

        // These store the live Editables, not copies, so the saved values reflect any later edits
        // until the bundle is written.
        savedEmail = emailText
        savedPassword = passwordText
    }

    /**
     * Keys for the values written in onSaveInstanceState and read back in onViewStateRestored.
     */
    private companion object {
        const val STATE_EMAIL = "extra_email"
        const val STATE_PASSWORD = "extra_password"
        const val STATE_IS_SHOWING_LOADING = "SsoLoadingView"
    }
}
