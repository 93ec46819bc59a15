/*
 * Declares a pair of string identifiers, primary and secondary.
 */
package app.subscription

interface Identifiers {
    val primary: String
    val secondary: String
}
