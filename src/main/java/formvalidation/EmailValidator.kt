/*
 * Validates an email field against Android's EMAIL_ADDRESS pattern, returning 0 on a match and -1
 * otherwise. Null is treated as an empty string and fails.
 */
package formvalidation

import android.util.Patterns
import auth.FieldValue
import authresources.Strings
import app.format2.FieldValidator

class EmailValidator : FieldValidator {

    override fun validate(text: String?, values: List<FieldValue>): Int =
        if(Patterns.EMAIL_ADDRESS.matcher(text.orEmpty()).matches()) 0 else -1

    /**
     * Returns the invalid-address message for every result, including 0.
     */
    override fun mapValidatorResult(validatorResult: Int): Int {
        return Strings.trinity_mirror_error_invalid_email_address
    }
}
