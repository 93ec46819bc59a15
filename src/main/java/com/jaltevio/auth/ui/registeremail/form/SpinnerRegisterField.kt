/*
 * Wraps an AppCompatSpinner as a registration form row whose options come from a SpinnerAdapter
 * built from the spec's values, labels and title resources. The selection listener and setValue
 * both push the chosen position into the adapter, and the listener also redraws it. getValue and
 * setValue work on the selected item's string form. Errors are shown in a separate TextView.
 */
package com.jaltevio.auth.ui.registeremail.form

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import registerform.RegisterFieldSpec
import res.LayoutIds
import res.ViewIds

internal class SpinnerRegisterField(
    linearLayout: LinearLayout,
    private val spinnerView: AppCompatSpinner,
    private val adapter: SpinnerAdapter,
    private val errorView: TextView,
    fieldId: String
) : RegisterField<LinearLayout>(linearLayout, fieldId) {

    companion object {
        @SuppressLint("InflateParams")
        internal fun create(context: Context, registerField: RegisterFieldSpec): RegisterField<*> {
            val inflater = LayoutInflater.from(context)
            val spinnerField = inflater.inflate(
                LayoutIds.view_register_combo_field_def,
                null,
                false
            ) as LinearLayout

            val spinner = spinnerField.findViewById<View>(ViewIds.spinnerRegisterField) as AppCompatSpinner
            spinner.prompt = context.getString(registerField.titleResId)

            val spinnerAdapter = createAdapter(
                context,
                registerField.valuesResId,
                registerField.labelsResId,
                registerField.titleResId
            )
            spinner.adapter = spinnerAdapter
            if (registerField.selectedIndex >= 0) {
                // Spec indices are shifted by one, so selectedIndex 0 selects adapter position 1
                // and 2 selects 3; a negative index leaves the spinner at its default position.
                spinner.setSelection(registerField.selectedIndex + 1)
            }
            val errorView = spinnerField.findViewById<View>(ViewIds.tvSpinnerError) as TextView
            return SpinnerRegisterField(
                spinnerField,
                spinner,
                spinnerAdapter,
                errorView,
                registerField.id
            )
        }

        private fun createAdapter(
            context: Context,
            valuesResId: Int,
            labelsResId: Int,
            hintResId: Int
        ): SpinnerAdapter {
            return SpinnerAdapter(context, valuesResId, labelsResId, hintResId)
        }
    }

    private val itemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>,
            view: View?,
            position: Int,
            id: Long
        ) {
            adapter.selectPosition(position)
            // Mirrors every selection into the adapter and asks it to rebind its views.
            adapter.notifyDataSetChanged()
        }

        override fun onNothingSelected(parent: AdapterView<*>) {
            // Nothing to do here
        }
    }

    init {
        spinnerView.setOnItemSelectedListener(itemSelectedListener)
    }

    override fun getValue(): String {
        // Returns the item's toString, the same form that setValue matches against.
        return spinnerView.selectedItem.toString()
    }

    override fun setValue(value: String) {
        val count = adapter.count
        // Linear scan: the first position whose item string equals value wins, and no match leaves
        // the selection unchanged.
        for (spinnerPosition in 0 until count) {
            val label = adapter.getItem(spinnerPosition)
            if (label.toString() == value) {
                spinnerView.setSelection(spinnerPosition)
                // The adapter is also told directly here, not only through the listener.
                adapter.selectPosition(spinnerPosition)
                return
            }
        }
    }

    override fun hideError() {
        // GONE also frees the space the message took.
        errorView.visibility = View.GONE
    }

    override fun showError(errorMessage: String) {
        errorView.text = errorMessage
        errorView.visibility = View.VISIBLE
    }

    override fun setEnabled(enabled: Boolean) {
        spinnerView.isEnabled = enabled
    }
}
