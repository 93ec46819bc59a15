/*
 * User actions from the splash screen, which the view model maps one to one onto store UI events.
 */
package com.jaltevio.main.ui.splash.initialization

sealed class InitializationEvent {
    data object Refresh : InitializationEvent()
    data object OnBackPressed: InitializationEvent()
}
