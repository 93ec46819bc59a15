/*
 * Password rule that passes when the text has at least 8 characters, counted as UTF-16 chars, so a
 * character outside the Basic Multilingual Plane counts as two.
 */
package formvalidation

internal class MinLengthRule {
    companion object {
        fun isValid(text: String): Boolean {
            return hasMinLength(text)
        }

        private fun hasMinLength(text: String): Boolean {
            return text.length >= 8
        }
    }
}
