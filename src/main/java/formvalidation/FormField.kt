/*
 * Describes one form field: its id, title resource, kind, validators and enabled flag.
 */
package formvalidation

import app.format2.FieldValidator

open class FormField(
    open val id: String,
    open val title: Int,
    open val type: FieldType,
    private val fieldValidators: Array<FieldValidator> = emptyArray(),
    private val enabled: Boolean = true
) {

    /**
     * Each read returns a new copy of the array, so callers cannot replace entries in the field's
     * own array.
     */
    val validators: Array<FieldValidator>
        get() = fieldValidators.copyOf()

    enum class FieldType {
        USERNAME,
        POSTAL_CODE,
        EMAIL,
        PASSWORD,
        COMBO,
        DATE
    }
}
