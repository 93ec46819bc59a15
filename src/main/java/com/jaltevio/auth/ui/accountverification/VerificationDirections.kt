/*
 * Builds the NavDirections for the verification screens. The companion factory is the only way to
 * get instances, because the outer constructor and both error classes are private, so callers only
 * ever see plain NavDirections. The error directions keep their strings and build a fresh Bundle
 * under fixed keys each time arguments is read. They also implement value equality and hashing, so
 * two directions with the same texts compare equal.
 */
package com.jaltevio.auth.ui.accountverification

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import on.R

internal class VerificationDirections private constructor() {
    private class ActionErrorWithSingleButton(
        private val title: String,
        private val text: String,
        private val buttonText: String,
        private val errorType: String,
    ) : NavDirections {
        /**
         * The action id the NavController resolves in its graph. The Bundle keys below must match
         * the argument names declared by the target destination.
         */
        override val actionId: Int = R.id.actionErrorWithSingleButton

        /**
         * This is a getter, not a stored value, so every read returns a new Bundle and no caller
         * can change a shared one.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("title", title)
                putString("text", text)
                putString("buttonText", buttonText)
                putString("errorType", errorType)
            }

        /**
         * Equality compares all four strings, so directions built with the same texts are
         * interchangeable.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionErrorWithSingleButton) return false
            if (title != other.title) return false
            if (text != other.text) return false
            if (buttonText != other.buttonText) return false
            if (errorType != other.errorType) return false
            return true
        }

        override fun hashCode(): Int {
            // The hash folds the fields in the same order equals checks them, multiplying by 31
            // each step and wrapping on Int overflow. If every field hashed to 1, the running
            // result would be 1, then 32, then 993, then 30784.
            var result = title.hashCode()
            result = 31 * result + text.hashCode()
            result = 31 * result + buttonText.hashCode()
            result = 31 * result + errorType.hashCode()
            return result
        }

        override fun toString(): String =
            "ActionErrorWithSingleButton(title=$title, text=$text, buttonText=$buttonText, errorType=$errorType)"
    }

    /**
     * The two-button variant has no errorType, so its Bundle holds only title, text and the two
     * button labels.
     */
    private class ActionErrorWithTwoButtons(
        private val title: String,
        private val text: String,
        private val leftButtonText: String,
        private val rightButtonText: String,
    ) : NavDirections {
        override val actionId: Int = R.id.actionErrorWithTwoButtons

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("title", title)
                putString("text", text)
                putString("leftButtonText", leftButtonText)
                putString("rightButtonText", rightButtonText)
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionErrorWithTwoButtons) return false
            if (title != other.title) return false
            if (text != other.text) return false
            if (leftButtonText != other.leftButtonText) return false
            if (rightButtonText != other.rightButtonText) return false
            return true
        }

        /**
         * The same 31-based fold is used here, over title, text, leftButtonText and
         * rightButtonText in that order.
         */
        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + text.hashCode()
            result = 31 * result + leftButtonText.hashCode()
            result = 31 * result + rightButtonText.hashCode()
            return result
        }

        override fun toString(): String =
            "ActionErrorWithTwoButtons(title=$title, text=$text, leftButtonText=$leftButtonText, rightButtonText=$rightButtonText)"
    }

    companion object ActionFactory {
        @JvmStatic
        fun accountCreated(): NavDirections =
            ActionOnlyNavDirections(R.id.actionAccountCreated)

        /**
         * Returns the private class typed as NavDirections, so its strings can be reached only
         * through arguments.
         */
        @JvmStatic
        fun singleButtonError(
            title: String,
            text: String,
            buttonText: String,
            errorType: String,
        ): NavDirections = ActionErrorWithSingleButton(title, text, buttonText, errorType)

        /**
         * Same pattern as singleButtonError: the four labels travel only inside the arguments
         * Bundle.
         */
        @JvmStatic
        fun twoButtonError(
            title: String,
            text: String,
            leftButtonText: String,
            rightButtonText: String,
        ): NavDirections =
            ActionErrorWithTwoButtons(title, text, leftButtonText, rightButtonText)
    }
}
