/*
 * Password rule that passes when the text holds at least one character that Character.isDigit
 * accepts, non-ASCII digits included; an empty string fails.
 */
package formvalidation

internal class DigitRule {
    companion object {
        fun isValid(text: String): Boolean {
            return containsDigit(text)
        }

        private fun containsDigit(text: String): Boolean {
            return (0 until text.length).count { Character.isDigit(text[it]) } > 0
        }
    }
}
