/*
 * Audience segments, each tied to the string matched when parsing it.
 */
package app.features

enum class Audience(internal val audience: String) {
    REGIONAL("regional"),
    NATIONAL("national"),
    FOOTBALL("football")
}
