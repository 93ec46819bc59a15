/*
 * Lists the sign-in methods as enum constants, each paired with a string label for reporting.
 */
package app.analytics3

enum class AuthProvider(val value: String) {
    NOT_SET(""),
    EMAIL("email"),
    GOOGLE("google"),
    APPLE("apple")
}
