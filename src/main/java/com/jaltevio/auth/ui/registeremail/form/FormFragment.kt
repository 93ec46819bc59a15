/*
 * Hosts the registration form inside RegisterEmailFragment. setFields turns FormField specs into
 * RegisterField rows, keeps them in fields and adds their views in the same order. The parent
 * drives the rest through collectValues, applyValues, applyStates, showErrors and setButtonLabel,
 * each of which matches rows by fieldId. The create button hands the collected values to the
 * parent's onSubmit. The fragment must sit in a RegisterEmailFragment whose parent's parent is an
 * AuthContainerFragment, or the casts fail on view creation and on submit.
 */
package com.jaltevio.auth.ui.registeremail.form

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import app.subscription.AppConfig
import app.ui.AuthErrorPresenter
import app.view.extensions.getFlavoredDrawable
import app.view.extensions.viewBinding
import auth.FieldState
import auth.FieldValue
import binding.account.RegistrationBinding as FragmentFormBinding
import com.jaltevio.auth.ui.base.AuthContainerFragment
import com.jaltevio.auth.ui.registeremail.RegisterEmailFragment
import com.jaltevio.domain.model.auth.SsoEventOrigin
import formvalidation.FormField
import javax.inject.Inject
import errormessage.ErrorMessageProvider
import res.DrawableIds
import res.LayoutIds

class FormFragment : BaseFormFragment(LayoutIds.fragment_form) {

    @Inject
    lateinit var flavorConfig: AppConfig

    private val binding by viewBinding(FragmentFormBinding::bind)

    /**
     * The specs behind the current rows, kept so clearFields knows which ids to remove on the next
     * setFields call.
     */
    private var registerFields: List<FormField> = listOf()
    /**
     * Live rows, in the same order as their views in registrationFields.
     */
    private var fields = ArrayList<RegisterField<*>>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpListeners()
        setHeaderImage()
    }

    /**
     * Removes only the entries whose id matches one of the stored specs (those the rows were built
     * from); the decrement offsets the increment so the element shifted into the same index is
     * checked too.
     */
    private fun clearFields() {
        binding.registrationFields.removeAllViews()

        registerFields.forEach { registerField ->
            var fieldPosition = 0
            while (fieldPosition < fields.size) {
                val current = fields[fieldPosition]
                if (current.fieldId == registerField.id) {
                    fields.removeAt(fieldPosition)
                    fieldPosition--
                }
                fieldPosition++
            }
        }
    }

    private fun setHeaderImage() {
        val context = this.requireActivity()
        val headerDrawable = context.getFlavoredDrawable(
            DrawableIds.ic_header_register,
            flavorConfig.subscription
        )
        binding.loginLogo.setImageDrawable(headerDrawable)
    }

    private fun setUpListeners() {
        binding.btnCreate.setOnClickListener { submit() }

        (requireRegisterEmailFragment()
            .parentFragment?.parentFragment as AuthContainerFragment)
            .showBackArrow()
    }

    private fun submit() {
        val values = collectValues()
        requireRegisterEmailFragment().onSubmit(values)
    }

    private fun requireRegisterEmailFragment(): RegisterEmailFragment {
        return parentFragment as RegisterEmailFragment
    }

    internal fun collectValues(): List<FieldValue> {
        return fields.map {
            val fieldId = it.fieldId
            // Values are trimmed, so "  abc " is submitted as "abc"; a null value becomes an empty
            // string.
            val fieldValue = it.getValue()?.trim() ?: ""
            FieldValue(fieldId, fieldValue)
        }
    }

    internal fun applyStates(states: Map<String, FieldState>) {
        states.forEach { (id, state) ->
            fields.firstOrNull { it.fieldId == id }
                ?.setEnabled(state.enabled)
        }
    }

    internal fun setButtonLabel(@StringRes buttonLabelId: Int) {
        binding.btnCreate.setText(buttonLabelId)
    }

    internal fun showErrors(errorValidator: Map<String, ErrorMessageProvider?>) {
        activity?.let { activity ->
            AuthErrorPresenter.hideKeyboard(activity)
            fields.forEach {
                val id = it.fieldId
                // Each row falls into one of three cases. A key with a provider shows that
                // provider's message, a key mapped to null leaves the current error as it is, and
                // a missing key hides the error. For example, {email: provider, name: null} on
                // rows email, name and phone shows the email error, keeps the name error and hides
                // the phone error.
                if (errorValidator.containsKey(id)) {
                    val errorProvider = errorValidator[id]
                    errorProvider?.let { provider ->
                        val field = it
                        field.showError(provider.errorMessage(activity))
                    }
                } else {
                    it.hideError()
                }
            }
        }
    }

    fun setFields(registerFields: List<FormField>, ssoEventOrigin: SsoEventOrigin?) {
        // With no attached activity the call does nothing and the previous rows stay.
        activity?.let { activity ->
            // Old rows must be cleared before the new specs are added, or the views and the field
            // list would hold duplicates; they are matched against the specs they were built from.
            clearFields()
            this.registerFields = registerFields
            registerFields.forEach {
                val formField = it

                val field = RegisterFieldFactory.create(activity, formField, ssoEventOrigin)
                fields.add(field)
                binding.registrationFields.addView(
                    field.view
                )
            }
        }
    }

    internal fun applyValues(values: Map<String, FieldValue>) {
        fields.forEach {
            val fieldId = it.fieldId
            // Rows whose id is absent, or mapped to null, keep their current value; each row's
            // setValue may still reject the string.
            if (values.containsKey(fieldId)) {
                val value = values.get(fieldId)
                if (null != value) {
                    it.setValue(value.value)
                }
            }
        }
    }
}
