package app.config2

import theme.ThemeConfiguration

/**
 * Returns the configuration as-is.
 */
object ConfigValidator {
    /**
     * Performs no checks; the same instance is returned unchanged.
     */
    fun validateConfig(config: ThemeConfiguration): ThemeConfiguration = config
}
