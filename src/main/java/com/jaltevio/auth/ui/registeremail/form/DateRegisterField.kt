/*
 * Builds a registration form row whose date is picked only through a DatePickerDialog, never
 * typed. Focus or a click opens the dialog, which starts from the current text, or from 1 January
 * 1980 when the text is empty. The chosen date is written back as text through timeFormatter,
 * which must be assigned before any of this runs. getValue returns that text, and setValue accepts
 * only strings that timeFormatter reports as valid.
 */
package com.jaltevio.auth.ui.registeremail.form

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Context
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.DatePicker
import android.widget.RelativeLayout
import app.util.DateFormatter
import com.google.android.material.textfield.TextInputLayout
import formvalidation.FormField
import res.LayoutIds
import res.ViewIds
import java.util.Calendar

class DateRegisterField(
    private val context: Context,
    fieldView: RelativeLayout,
    fieldId: String
) : RegisterField<RelativeLayout>(fieldView, fieldId) {

    private val textInputLayout: TextInputLayout

    init {
        textInputLayout = fieldView.findViewById<View>(ViewIds.tilRegisterField) as TextInputLayout
        val editText = textInputLayout.editText!!
        // TYPE_NULL stops keyboard entry, so the picker is the only way the text changes.
        editText.inputType = InputType.TYPE_NULL
        editText.setOnFocusChangeListener { v, hasFocus -> onFocusChanged(v, hasFocus) }
        editText.setOnClickListener { v -> onClicked(v) }
    }

    private fun onFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            showDatePicker(context)
        }
    }

    private fun onClicked(v: View) {
        v.requestFocus()
        showDatePicker(context)
    }

    private fun hideKeyboard(context: Context) {
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the window token of the row's own view from the base class; flag 0 hides the
        // keyboard with no extra conditions.
        inputManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun getCalendar() : Calendar {
        val calendar = Calendar.getInstance()

        val value = getValue()
        if (value.isNotEmpty()) {
            // A non-empty value is assumed to be parseable by timeFormatter; the picker then opens
            // on that date.
            calendar.time = timeFormatter.parseDate(value)
        } else  {
            calendar.set(Calendar.YEAR, 1980)
            calendar.set(Calendar.MONTH, Calendar.JANUARY)
            calendar.set(Calendar.DAY_OF_MONTH, 1)
        }

        return calendar
    }

    private fun showDatePicker(context: Context) {
        hideKeyboard(context)

        val calendar = getCalendar()

        val year = calendar.get(Calendar.YEAR)
        // MONTH is zero-based (JANUARY is 0), which is also what DatePickerDialog expects, so no
        // shift is needed.
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        DatePickerDialog(context, { picker, pickedYear, pickedMonth, pickedDay -> onDateSet(picker, pickedYear, pickedMonth, pickedDay) }, year, month, day).show()
    }

    private fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        setDate(year, month, day)
    }

    /**
     * Must be set by the creator before the first focus, click or setValue. create does not assign
     * it, and reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var timeFormatter: DateFormatter

    private fun setDate(year: Int, month: Int, day: Int) {

        val calendar = Calendar.getInstance()
        // Only year, month and day are replaced; the other calendar fields keep the current clock
        // time.
        calendar.set(year, month, day)

        val time = calendar.time
        textInputLayout.editText!!.setText(timeFormatter.formatDate(time))
    }

    override fun getValue(): String  {
        return textInputLayout.editText!!.text.toString()
    }

    override fun setValue(value: String) {
        // An invalid string is ignored and the previous text stays, so restoring a bad saved value
        // leaves the field as it was.
        if (timeFormatter.isValidDate(value)) {
            textInputLayout.editText!!.setText(value)
        }
    }

    override fun hideError() {
        textInputLayout.error = null
        textInputLayout.isErrorEnabled = false
    }

    override fun showError(errorMessage: String) {
        textInputLayout.error = errorMessage
        textInputLayout.isErrorEnabled = true
    }

    override fun setEnabled(enabled: Boolean) {
        // Only the inner EditText is toggled, so a disabled field cannot take focus or open the
        // picker through it.
        textInputLayout.editText?.isEnabled = enabled
    }

    companion object {
        @SuppressLint("InflateParams")
        fun create(context: Context, registerField: FormField) : RegisterField<*> {
            val inflater = LayoutInflater.from(context)
            val layout = inflater.inflate(LayoutIds.view_register_field_def, null, false) as RelativeLayout

            val textLayout = layout.findViewById<View>(ViewIds.tilRegisterField) as TextInputLayout
            // The hint comes from the spec's title resource. The layout is inflated without a
            // parent, so the caller adds it to a container.
            textLayout.hint = context.getString(registerField.titleResId)

            return DateRegisterField(context, layout, registerField.id)
        }
    }
}
