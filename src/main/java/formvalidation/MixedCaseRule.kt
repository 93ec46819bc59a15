/*
 * Password rule that passes only when the text holds at least one lowercase and one uppercase
 * letter, as Character.isLowerCase and Character.isUpperCase judge them.
 */
package formvalidation

internal class MixedCaseRule {
    companion object {
        fun isValid(text: String): Boolean {
            return containsMixedCase(text)
        }

        private fun containsMixedCase(text: String): Boolean {
            var containsUpper = false
            var containsLower = false

            // Returns as soon as both kinds have been seen. Digits, symbols and letters without
            // case set neither flag. Example: "aB1" returns true at index 1, while "abc" scans to
            // the end and fails.
            for (i in 0 until text.length) {
                val currentChar = text[i]

                if (Character.isLowerCase(currentChar)) {
                    containsLower = true
                } else if (Character.isUpperCase(currentChar)) {
                    containsUpper = true
                }

                if (containsLower && containsUpper) {
                    return true
                }
            }

            return false
        }
    }
}
