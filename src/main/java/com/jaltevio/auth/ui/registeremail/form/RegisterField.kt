/*
 * Lets the registration form treat every row type alike. Callers hold only the view and the field
 * id, and go through these five methods.
 */
package com.jaltevio.auth.ui.registeremail.form

import android.view.View

/**
 * One row of the registration form: its view, the id of the form field it edits, and the value,
 * error and enabled state the form reads and sets.
 */
abstract class RegisterField<V : View>(val view: V, val fieldId: String) {

    abstract fun getValue(): String

    abstract fun setValue(value: String)

    abstract fun showError(errorMessage: String)

    abstract fun hideError()

    abstract fun setEnabled(enabled: Boolean)
}
