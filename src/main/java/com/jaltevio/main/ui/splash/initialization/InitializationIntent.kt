/*
 * Lists the intents the initialization logic can run; only configuration loading exists.
 */
package com.jaltevio.main.ui.splash.initialization

sealed class InitializationIntent {
    data object LoadConfig : InitializationIntent()
}
