/*
 * Pairs a field name with its value. The empty companion lets extension functions attach to it.
 */
package auth

data class FieldValue(val field: String, val value: String) {
    companion object {}
}
