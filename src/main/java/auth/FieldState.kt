/*
 * Holds a single flag telling whether a form field is enabled.
 */
package auth

data class FieldState(val enabled: Boolean)
