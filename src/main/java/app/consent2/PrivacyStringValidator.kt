/*
 * Privacy string format: one digit, then three characters, each 'Y', 'N' or '-'.
 */
package app.consent2

object PrivacyStringValidator {
    val pattern = Regex("\\d[YN-]{3}")
}
