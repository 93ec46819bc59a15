/*
 * Turns a form field into a ready row. The row layout is inflated, titled from the field's string
 * resource and given a keyboard input type. It is then wrapped in TextRegisterField, whose methods
 * all act on the inner TextInputLayout.
 */
package com.jaltevio.auth.ui.registeremail.form

import android.content.Context
import android.text.InputType
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.domain.model.auth.SsoEventOrigin
import formvalidation.FormField
import res.LayoutIds
import res.ViewIds

/**
 * Builds the row for a form field: a text row (view_register_field_def) whose input type follows
 * the field's type, titled with the field's title.
 */
object RegisterFieldFactory {

    fun create(context: Context, formField: FormField, ssoEventOrigin: SsoEventOrigin?): RegisterField<*> {
        // Inflated without a parent, so the caller must add the row's view to its container.
        val layout = LayoutInflater.from(context).inflate(LayoutIds.view_register_field_def, null, false) as RelativeLayout
        val textLayout = layout.requireViewById<TextInputLayout>(ViewIds.tilRegisterField)
        textLayout.hint = context.getString(formField.title)
        // Example: EMAIL gets the email-address text variation, PASSWORD gets the password
        // variation, which masks input, and any other type gets plain text. editText!! throws if
        // the layout holds no EditText.
        textLayout.editText!!.inputType = when (formField.type) {
            FormField.FieldType.EMAIL -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            FormField.FieldType.PASSWORD -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            else -> InputType.TYPE_CLASS_TEXT
        }
        return TextRegisterField(layout, formField.id, textLayout)
    }

    private class TextRegisterField(
        fieldView: RelativeLayout,
        fieldId: String,
        private val textInputLayout: TextInputLayout
    ) : RegisterField<RelativeLayout>(fieldView, fieldId) {

        /**
         * Reads the live text on each call; the row keeps no copy of it.
         */
        override fun getValue(): String = textInputLayout.editText!!.text.toString()

        override fun setValue(value: String) {
            textInputLayout.editText!!.setText(value)
        }

        override fun showError(errorMessage: String) {
            textInputLayout.error = errorMessage
        }

        override fun hideError() {
            textInputLayout.error = null
        }

        override fun setEnabled(enabled: Boolean) {
            textInputLayout.isEnabled = enabled
        }
    }
}
