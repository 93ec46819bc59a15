/*
 * Hosts the email registration form as an MVI view: it renders store states into a child
 * FormFragment and pushes user and lifecycle actions into a publish subject that the view model
 * observes once bound in onViewCreated. A Loading state sends FillFields and
 * SetMarketingPreferences built from nav args. Show redraws the form, and Error and Registered
 * hide the loading overlay, with Registered passing the email back to the previous screen as a
 * fragment result. Form values, the current page and overlay visibility go into saved state and
 * are replayed as actions on restore.
 */
package com.jaltevio.auth.ui.registeremail

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ui.AuthErrorPresenter
import app.resources.BackPressHandler
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jaltevio.auth.R
import com.jaltevio.auth.ui.base.AuthContainerFragment
import com.jaltevio.auth.ui.registeremail.form.FormFragment
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import formvalidation.FormField
import auth.FieldState
import auth.FieldValue
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject
import com.arkivanov.mvikotlin.core.utils.internal.InternalMviKotlinApi
import loading.SsoLoadingOverlay as SsoLoadingManager
import errormessage.ErrorMessageProvider
import java.util.HashMap

@OptIn(InternalMviKotlinApi::class)
internal class RegisterEmailFragment : AuthContainerBaseFragment(R.layout.fragment_register_email), ViewRenderer<RegisterEmailStore.State>, ViewEvents<RegisterEmailAction> {
    private val viewModel: RegisterEmailViewModel by viewModels()
    private val backPressHandler = BackPressHandler()
    /**
     * PublishSubject delivers each action only to observers subscribed at the moment it is sent;
     * events is what subscribes them.
     */
    private val eventSubject = PublishSubject<RegisterEmailAction>()
    private val args: RegisterEmailFragmentArgs by navArgs()
    /**
     * Changed only by PageChanged side effects and written to saved state; on restore it is sent
     * as InitPage rather than assigned, so it stays 0 until the next PageChanged.
     */
    private var currentPage = 0

    fun onSubmit(values: List<FieldValue>) {
        sendEvent(RegisterEmailAction.RegisterClicked(values))
    }

    private fun navigateBackWithEmail(email: String) {
        // The result is set before popping so the listener on register_email_request receives it;
        // request_result is always -1 here.
        setFragmentResult("register_email_request", bundleOf("email" to email, "request_result" to -1))
        findNavController().navigateUp()
    }


    private fun updateFields(registerFields: List<FormField>, ssoEventOrigin: SsoEventOrigin?) {
        getFormFragment().setFields(registerFields, ssoEventOrigin)
    }

    private fun updateValues(values: Map<String, FieldValue>) {
        getFormFragment().applyValues(values)
    }

    private fun setStates(states: Map<String, FieldState>) {
        getFormFragment().applyStates(states)
    }

    private fun setButtonLabel(buttonLabelResId: Int) {
        getFormFragment().setButtonLabel(buttonLabelResId)
    }

    private fun showSsoLoading() = SsoLoadingManager.show(requireActivity(), R.string.trinity_mirror_register)

    private fun hideSsoLoading() = SsoLoadingManager.hide()

    override fun render(model: RegisterEmailStore.State) {
        when (model) {
            RegisterEmailStore.State.Loading -> {
                // Both values come from nav args, and the two actions are sent again every time a
                // Loading state is rendered.
                sendEvent(RegisterEmailAction.FillFields(args.ssoOrigin))
                sendEvent(RegisterEmailAction.SetMarketingPreferences(args.marketingPreferenceSelection))
            }

            is RegisterEmailStore.State.Error -> {
                hideSsoLoading()
                showError(model.authException)
            }

            is RegisterEmailStore.State.Registered -> {
                hideSsoLoading()
                navigateBackWithEmail(email = model.email)

            }

            is RegisterEmailStore.State.Show -> renderFormState(
                model.registerFields,
                model.values,
                model.states,
                model.buttonLabel,
                args.ssoOrigin
            )
        }
    }

    private fun renderFormState(
        registerFields: List<FormField>,
        values: Map<String, FieldValue>,
        states: Map<String, FieldState>,
        buttonLabelResId: Int,
        ssoEventOrigin: SsoEventOrigin?
    ) {
        // Fields are replaced first, then values, states and the button label are applied in that
        // order.
        updateFields(registerFields, ssoEventOrigin)
        updateValues(values)
        setStates(states)
        setButtonLabel(buttonLabelResId)
    }

    private fun showError(authException: AuthException) {
        // Requires this fragment's grandparent to be an AuthContainerFragment; a missing or
        // different grandparent makes the cast throw. The error dialog is attached to that
        // container's root view.
        val rootView =
            (parentFragment?.parentFragment as AuthContainerFragment).requireView().rootView
        AuthErrorPresenter.showErrorDialog(authException, rootView, requireActivity())
    }

    fun handleSideEffect(sideEffect: RegisterEmailStore.Event) = when (sideEffect) {
        is RegisterEmailStore.Event.ValidationErrors -> showFieldErrors(sideEffect.errors)
        // The overlay is shown by this side effect and hidden on Error, Registered and validation
        // errors.
        RegisterEmailStore.Event.Loading -> showSsoLoading()
        is RegisterEmailStore.Event.PageChanged -> {
            currentPage = sideEffect.page
        }
    }

    private fun showFieldErrors(errors: Map<String, ErrorMessageProvider>) {
        hideSsoLoading()
        getFormFragment().showErrors(errors)
    }

    /**
     * Looked up on every call; the cast throws if the container holds no FormFragment, so form
     * methods must only run while the view exists.
     */
    private fun getFormFragment() =
        childFragmentManager.findFragmentById(R.id.fcvRegisterEmailFragment) as FormFragment

    override fun events(eventHandler: Observer<RegisterEmailAction>) =
        eventSubject.subscribe(eventHandler)

    override fun onDestroyView() {
        // The overlay is shown on the activity, so it is hidden here to keep it from outliving
        // this view.
        if (SsoLoadingManager.isShowing())
            SsoLoadingManager.hide()

        super.onDestroyView()
    }

    fun sendEvent(action: RegisterEmailAction) = eventSubject.onNext(action)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Binding uses the view lifecycle, so it is redone for each new view.
        viewModel.bind(this, viewLifecycleOwner.essentyLifecycle())
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // getBundle returns null when the key is absent, and getInt below falls back to 0.
        savedInstanceState?.let { bundle ->
            sendEvent(RegisterEmailAction.InitValues(bundle.getBundle("com.trinityMirrorRegister.extraValues")))
        }

        savedInstanceState?.let { bundle ->
            sendEvent(RegisterEmailAction.InitPage(bundle.getInt("com.trinityMirrorRegister.extraPage")))
        }

        savedInstanceState?.let {
            restoreSsoLoading(it)
        }
    }

    private fun restoreSsoLoading(
        savedInstanceState: Bundle
    ) {
        if (savedInstanceState.getBoolean("SsoLoadingView"))
            showSsoLoading()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val values = getFormFragment().collectValues()
        // The store receives the same values that are written into the bundle next.
        sendEvent(RegisterEmailAction.StoreValues(values))
        outState.putBundle("com.trinityMirrorRegister.extraValues", values.toBundle())
        outState.putInt("com.trinityMirrorRegister.extraPage", currentPage)

        saveSsoLoading(outState)

        super.onSaveInstanceState(outState)
    }

    // Hides a visible loading view and flags it so it is shown again after restoration.
    private fun saveSsoLoading(
        outState: Bundle
    ) {
        if (SsoLoadingManager.isShowing()) {
            hideSsoLoading()
            outState.putBoolean("SsoLoadingView", true)
        }
    }

    private fun List<FieldValue>.toBundle(): Bundle {
        val bundle = Bundle()
        // Values pass through toValueMap first, so duplicate field names collapse: email=a
        // followed by email=b leaves the single entry email=b.
        toValueMap().values.forEach { fieldValue -> bundle.putString(fieldValue.field, fieldValue.value) }

        return bundle
    }

    private fun List<FieldValue>.toValueMap() = HashMap<String, FieldValue>().apply {
        this@toValueMap.forEach { fieldValue ->
            put(fieldValue.field, fieldValue)
        }
    }
}
