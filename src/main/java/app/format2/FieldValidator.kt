/*
 * Contract for validating optional text against field values and remapping the integer result.
 */
package app.format2

import auth.FieldValue

interface FieldValidator {

    fun validate(
        text: String?,
        values: List<FieldValue>
    ): Int

    fun mapValidatorResult(validatorResult: Int): Int
}
