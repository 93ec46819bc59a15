/*
 * Identifies which store a SubsProduct came from.
 */
package app.billing2

enum class Store2 {
    Google,
    RevenueCat
}
