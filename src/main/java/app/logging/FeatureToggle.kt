package app.logging

/**
 * Read isEnabled on each use; nothing here caches it.
 */
internal interface FeatureToggle {
    val isEnabled: Boolean
}
