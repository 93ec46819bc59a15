/*
 * Lays out one profile field row, inflated from ProfileEntryBinding, with an icon, a value, a
 * description and a reset control. The three public setters combine the private icon, value and
 * description helpers. Visibility changes persist between calls, so a reset control or description
 * shown or hidden by one call stays that way after later calls that don't set it.
 */
package com.jaltevio.myaccount.ui.profile.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.ProfileEntryBinding
import extensions.gone

class ProfileEntryView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private var binding = ProfileEntryBinding.inflate(LayoutInflater.from(context), this)

    private fun setIcon(resId: Int) {
        // -1 means no icon; INVISIBLE keeps the icon's space in the layout, unlike GONE.
        if (resId == -1) {
            binding.profileFieldIcon.setVisibility(View.INVISIBLE)
        } else {
            binding.profileFieldIcon.visibility = View.VISIBLE
            binding.profileFieldIcon.setImageResource(resId)
        }
    }

    private fun setValueText(text: String) {
        // An empty value hides the value view instead of leaving a blank line. A later non-empty
        // value shows the view again and sets the text.
        if (text.isEmpty()) {
            binding.profileFieldValue.gone()
        } else {
            binding.profileFieldValue.visibility = View.VISIBLE
            binding.profileFieldValue.text = text
        }
    }

    private fun setDescriptionText(text: String) {
        binding.profileFieldDescription.text = text
    }

    fun setFieldWithoutIcon(fieldValue: String, fieldDescription: String) {
        setIcon(-1)
        setValueText(fieldValue)
        setDescriptionText(fieldDescription)
    }

    /**
     * Unlike the other setters, this one changes the reset control and the description visibility,
     * and neither is reset by the other setters.
     */
    fun setIconAndValue(resId: Int, fieldValue: String) {
        setIcon(resId)
        setValueText(fieldValue)
        binding.profileFieldReset.visibility = View.VISIBLE
        binding.profileFieldDescription.visibility = View.GONE
    }
    fun setIconValueAndDescription(resId: Int, fieldValue: String, fieldDescription: String) {
        setIcon(resId)
        setValueText(fieldValue)
        setDescriptionText(fieldDescription)
    }

    /**
     * An empty value only hides the view without clearing its text, so this returns the last text
     * that was set, even while the view is hidden.
     */
    fun getValue(): CharSequence = binding.profileFieldValue.text

    fun setOnResetClickListener(clickListener: OnClickListener) {
        binding.profileFieldReset.setOnClickListener(clickListener)
    }
}
