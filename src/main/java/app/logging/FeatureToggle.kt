/*
 * Declares one read-only flag reporting whether something is enabled.
 */
package app.logging

interface FeatureToggle {
    val isEnabled: Boolean
}
