/*
 * Validates a password field against four rules: at least 8 characters, mixed case, a digit, and a
 * character other than ASCII letters, digits or space. It then maps the result to an error
 * message. The companion object also restyles four checklist TextViews, one per rule, each with a
 * check or cancel icon and a matching color. isValid combines the same four checks that
 * updateIndicators shows one by one, so the checklist and the verdict agree.
 */
package formvalidation

import android.text.TextUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import auth.FieldValue
import authresources.Drawables
import authresources.Strings
import app.resources.ColorRes
import app.format2.FieldValidator

class PasswordValidator : FieldValidator {

    // -6 marks an empty password, -1 a password that breaks one of the rules
    override fun validate(text: String?, values: List<FieldValue>): Int =

        when {
            // Only a non-empty password that passes isValid returns 0. Checking emptiness first
            // means toString is never called on null, which would yield the text "null".
            !TextUtils.isEmpty(text) && PasswordIndicator.isValid(text.toString()) -> 0
            TextUtils.isEmpty(text) -> -6
            else -> -1
        }

    /**
     * Any result other than -6, including 0, maps to the invalid-password message.
     */
    override fun mapValidatorResult(validatorResult: Int): Int {
        return when(validatorResult) {
            -6 -> Strings.trinity_mirror_error_not_empty
            else -> Strings.trinity_mirror_error_invalid_password
        }
    }

    companion object PasswordIndicator {

        /**
         * Each TextView is tied to one rule by position: first length, second mixed case, third
         * digit, fourth special character. Callers must pass the views in that order.
         */
        fun updateIndicators(
            password: String,
            tvPwdValid1: TextView,
            tvPwdValid2: TextView,
            tvPwdValid3: TextView,
            tvPwdValid4: TextView
        ) {
            if (MinLengthRule.isValid(password))
                applyValidStyle(tvPwdValid1)
            else
                applyInvalidStyle(tvPwdValid1)

            if (MixedCaseRule.isValid(password))
                applyValidStyle(tvPwdValid2)
            else
                applyInvalidStyle(tvPwdValid2)

            if (DigitRule.isValid(password))
                applyValidStyle(tvPwdValid3)
            else
                applyInvalidStyle(tvPwdValid3)

            if (SpecialCharRule.isValid(password))
                applyValidStyle(tvPwdValid4)
            else
                applyInvalidStyle(tvPwdValid4)

        }

        /**
         * Stops at the first rule that fails. Example: "Passw0rd!" passes all four rules, while
         * "password1!" fails mixed case.
         */
        fun isValid(password: String): Boolean = MinLengthRule.isValid(password) &&
                MixedCaseRule.isValid(password) &&
                DigitRule.isValid(password) &&
                SpecialCharRule.isValid(password)

        /**
         * The icon goes on the start side, which is relative and so flips in right-to-left
         * layouts; 0 leaves the other three sides without a drawable.
         */
        private fun applyValidStyle(textView: TextView) {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                Drawables.ic_pwd_check,
                0,
                0,
                0
            )
            textView.setTextColor(
                ContextCompat.getColor(
                    textView.context,
                    ColorRes.ContentLayer_Foreground
                )
            )
        }

        /**
         * Same as applyValidStyle but with the cancel icon and the muted color.
         */
        private fun applyInvalidStyle(textView: TextView) {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                Drawables.ic_pwd_cancel, 0, 0, 0)
            textView.setTextColor(
                ContextCompat.getColor(
                    textView.context,
                    ColorRes.ContentLayer_MutedForeground
                )
            )
        }

    }
}
