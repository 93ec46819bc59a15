/*
 * Drives a two-page email registration form. ShowFields builds the current page's fields from an
 * SsoFormBuilder, records their validators, and posts them along with the values kept so far.
 * SubmitFields validates only the current page's inputs; a valid submit either moves from page 0
 * to page 1 or sends every stored value to AuthApi. Values in fieldValues survive page changes,
 * and server field errors are kept and reposted each time fields are shown. ShowFields must run
 * before SubmitFields, since the builder is lateinit and validators are only registered when a
 * page is shown.
 */
package com.jaltevio.auth.ui.registeremail

import android.os.Bundle
import app.analytics3.AuthProvider
import app.analytics3.SsoAnalyticsListener
import app.analytics3.toSsoEventSource
import app.format2.FieldValidator
import auth.FieldState
import auth.FieldValue
import auth.logAuthException
import auth3.AuthApi
import com.jaltevio.auth.R
import com.jaltevio.auth.ui.registeremail.RegisterEmailStore.Event
import com.jaltevio.auth.ui.registeremail.RegisterEmailStore.Intent
import com.jaltevio.auth.ui.registeremail.RegisterEmailStore.State
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import errormessage.ErrorMessageProvider
import formvalidation.FormField
import formvalidation.SsoFormBuilder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mvi.BaseExecutor
import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.onSuccess

class RegisterEmailExecutor(
    private val authRepository: AuthApi,
    private val analyticsTracker: SsoAnalyticsListener,
    val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
) : BaseExecutor<Intent, Unit, State, RegisterEmailResult, Event>(mainContext) {

    /**
     * Every value entered or restored, keyed by field id, across both pages; this whole map is
     * what doRegister submits.
     */
    private val fieldValues = HashMap<String, FieldValue>()
    private val fieldSpecs = LinkedHashMap<String, FieldState>()
    /**
     * Filled by registerValidators when a page is shown; validateAll reads it with !!, so
     * validating a field whose page was never shown throws.
     */
    private val validatorsByField = HashMap<String, Array<FieldValidator>>()
    /**
     * Client-side errors from the latest validateAll call; cleared at its start.
     */
    private val validationErrors = HashMap<String, ErrorMessageProvider>()
    private lateinit var registerFieldFactory: SsoFormBuilder
    /**
     * Either 0 or 1 when changed by goToNextPage and goToPreviousPage; setCurrentPage assigns any
     * value unchecked.
     */
    private var currentPage = 0
    /**
     * Latest field errors from the server, reposted after every showFields; nothing here clears
     * them.
     */
    private var formValidationErrorFromApi: Map<String, ErrorMessageProvider>? = null
    private lateinit var ssoEventOrigin: SsoEventOrigin

    private fun registerValidators(registerFields: List<FormField>) {
        // Assigns by id, so showing a page again replaces its validators rather than adding to
        // them.
        registerFields.forEach { field -> validatorsByField[field.id] = field.validators }
    }

    private fun goToNextPage() {
        // Already on the last page
        if (currentPage == 1) return

        currentPage++
        postEvent(Event.PageChanged(currentPage))
        // Rebuilds and reposts the new page's fields after the PageChanged event.
        showFields(ssoEventOrigin)
    }

    private fun doRegister() {
        postEvent(Event.Loading)
        // The request runs on ioContext, and both outcomes switch back to mainContext before
        // posting results or events.
        scope().launch(ioContext) {
            authRepository.submitFieldValues(fieldValues, ssoEventOrigin)
                .onSuccess { value -> withContext(mainContext) {
                    // Needs an "email" entry in fieldValues; without one, !! throws inside the
                    // coroutine.
                    handleSsoSuccess(ssoEventOrigin, value, fieldValues["email"]!!.value)
                } }
                .onFailure { error -> withContext(mainContext) {
                    // The error is cast to AuthException, so handleError only ever receives that
                    // type.
                    handleError(ssoEventOrigin, error as AuthException)
                } }
        }
    }

    private fun showFields(ssoEventOrigin: SsoEventOrigin) {
        // Kept so later page moves rebuild with the same origin; a new SsoFormBuilder is made on
        // every call.
        this.ssoEventOrigin = ssoEventOrigin
        registerFieldFactory = SsoFormBuilder(ssoEventOrigin)

        val nextButtonText: Int
        val registerFields = when (currentPage) {
            0 -> {
                val registrationFields = registerFieldFactory.buildFields()
                // Page 0's button says continue only when page 1 has fields; otherwise the form is
                // a single page and this button registers.
                nextButtonText = if (hasSecondPageFields())
                    R.string.trinity_mirror_register_email_continue_button
                else
                    R.string.trinity_mirror_register_email_register_button

                registrationFields
            }
            else -> {
                // Page 1 is the last page, so its button registers.
                nextButtonText = R.string.trinity_mirror_register_email_register_button
                registerFieldFactory.emptyFields()
            }
        }

        registerValidators(registerFields)
        postResult(
            RegisterEmailResult.Show(
                registerFields = registerFields,
                values = fieldValues,
                states = fieldSpecs,
                buttonLabel = nextButtonText,
            ),
        )
        // Posted after Show so reposted server errors apply to the fields just built.
        postFormValidationErrors()
    }

    private fun goToPreviousPage() {
        if (currentPage == 0) return

        currentPage--
        postEvent(Event.PageChanged(currentPage))
        showFields(ssoEventOrigin)
    }

    private fun hasSecondPageFields(): Boolean {
        // The page-1 field list from the builder; when it is empty, the form has one page.
        return registerFieldFactory.emptyFields().isNotEmpty()
    }

    private fun setCurrentPage(moveToPage: Int) {
        // Only moves the index; no PageChanged or Show is posted until the next ShowFields builds
        // this page.
        currentPage = moveToPage
    }

    private fun restoreInitialValues(initValues: Bundle?) {
        if (initValues != null) {
            for (key in initValues.keySet()) {
                // Every key must hold a String; a missing or non-string value makes getString
                // return null, and !! throws.
                val value = initValues.getString(key)!!
                fieldValues[key] = FieldValue(key, value)
            }
        }
    }

    private fun isRegisterField(fieldId: String): Boolean {
        // Checks page 0's field list regardless of the current page.
        for (field: FormField in registerFieldFactory.buildFields()) {
            if (field.id == fieldId) {
                return true
            }
        }
        return false
    }

    private fun handleError(ssoEventOrigin: SsoEventOrigin, authException: AuthException) {
        // Errors that name fields go to the form; all others become a single Error result.
        if (authException.hasFieldsRelated)
            handleApiErrors(authException)
        else
            postResult(RegisterEmailResult.Error(authException))

        // In both cases the failure is reported to analytics and logged, after the result or event
        // is posted.
        analyticsTracker.onLoginFailed(ssoEventOrigin.toSsoEventSource(), AuthProvider.EMAIL, authException.serverErrorCode)
        authException.logAuthException()
    }

    private fun handleSsoSuccess(
        ssoEventOrigin: SsoEventOrigin,
        userInfo: UserInfo,
        email: String,
    ) {
        analyticsTracker.onLoginStarted(ssoEventOrigin.toSsoEventSource(), AuthProvider.EMAIL)
        postResult(RegisterEmailResult.Registered(userInfo, email))
    }

    private fun onFieldValuesSubmitted(fieldValues: List<FieldValue>) {
        // On failure nothing is stored and the page stays; validationErrors holds one message per
        // failing field.
        if (validateAll(fieldValues)) {
            storeValues(fieldValues)

            // Example: on page 0 with a non-empty page-1 list, a valid submit moves to page 1; on
            // page 1, or when the page-1 list is empty, it registers.
            if (hasSecondPageFields() && currentPage == 0)
                goToNextPage()
            else
                doRegister()
        } else {
            postEvent(Event.ValidationErrors(validationErrors))
        }
    }

    private fun handleApiErrors(authException: AuthException) {
        val fieldsRelated = authException.fieldsRelated
        val labels = authException.labels
        var isFieldFromCurrentPage = false

        val errors = HashMap<String, ErrorMessageProvider>()
        // Each field gets the label at the same index, so labels must be at least as long as
        // fieldsRelated; a repeated field keeps its last label.
        for ((index, fieldRelated) in fieldsRelated.withIndex()) {
            if (isRegisterField(fieldRelated))
                isFieldFromCurrentPage = true

            errors[fieldRelated] = ErrorMessageProvider(message = labels[index])
        }

        // Store the errors so we can post them again when the fields are recreated
        formValidationErrorFromApi = errors

        // If any erroring field belongs to page 0 while on page 1, go back; showFields then posts
        // the stored errors on page 0. Otherwise the errors are posted on the current page.
        if (isFieldFromCurrentPage && currentPage != 0) {
            goToPreviousPage()
        } else {
            postEvent(Event.ValidationErrors(errors))
        }
    }

    private fun postFormValidationErrors() {
        // Nothing is posted until handleApiErrors has stored server errors.
        val errors = formValidationErrorFromApi ?: return
        postEvent(Event.ValidationErrors(errors))
    }

    private fun storeValues(fieldValues: List<FieldValue>) {
        // A later value for the same field id replaces the earlier one.
        fieldValues.forEach { fieldValue ->
            this.fieldValues[fieldValue.field] = fieldValue
        }
    }

    private fun validateAll(fieldValues: List<FieldValue>): Boolean {
        validationErrors.clear()

        // Uses the same page choice as showFields, so validation follows the fields shown for this
        // page.
        val fields = when (currentPage) {
            0 -> registerFieldFactory.buildFields()
            else -> registerFieldFactory.emptyFields()
        }

        val submittedInputsFromCurrentPage = ArrayList<FieldValue>()

        // Keeps each submitted value whose id is on the current page's list; values for other
        // fields are skipped without validation.
        fieldValues.forEach { fieldValue ->
            if (fields.isEmpty()) return@forEach

            fields.forEach validateFor@{ field ->
                if (field.id != fieldValue.field) return@validateFor

                submittedInputsFromCurrentPage.add(fieldValue)
                return@forEach
            }
        }

        // map runs every field's validators before all is checked, so each invalid field gets an
        // error, not just the first one. An empty list yields true.
        return submittedInputsFromCurrentPage.map { fieldValue ->
            validatorsByField[fieldValue.field]!!.let { validateField(it, fieldValue, fieldValues) }
        }.all { isValidField -> isValidField }
    }

    private fun validateField(
        validators: Array<FieldValidator>,
        fieldValue: FieldValue,
        fieldValues: List<FieldValue>,
    ): Boolean {
        // Validators run in order; a code of 0 passes, and the first non-zero code records its
        // mapped message and fails the field.
        validators.forEach { validator ->
            val previousErrorCode = validator.validate(fieldValue.value, fieldValues)
            if (previousErrorCode == 0) return@forEach

            validationErrors[fieldValue.field] = ErrorMessageProvider(
                validator.mapValidatorResult(previousErrorCode),
            )

            return false
        }

        return true
    }

    override fun processIntent(intent: Intent, getState: () -> State) {
        return when (intent) {
            is Intent.ShowFields -> showFields(intent.ssoEventOrigin)
            is Intent.SubmitFields -> onFieldValuesSubmitted(intent.values)
            is Intent.RestoreValues -> restoreInitialValues(intent.values)
            is Intent.StoreValues -> storeValues(intent.values)
            is Intent.SetCurrentPage -> setCurrentPage(intent.page)
            is Intent.UpdateMarketingPreferences -> authRepository.updateMarketingPreferences(intent.selection)
        }
    }
}
