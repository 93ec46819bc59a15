/*
 * Password rule that passes when the text holds any character other than ASCII letters, digits and
 * space, so accented letters also count as special.
 */
package formvalidation

internal class SpecialCharRule {
    companion object {
        fun isValid(text: String): Boolean {
            return containsSpecialChar(text)
        }

        private fun containsSpecialChar(text: String): Boolean {
            return Regex("[^a-zA-Z0-9 ]").containsMatchIn(text)
        }
    }
}
