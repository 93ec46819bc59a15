/*
 * Messages the executor sends to the store; the reducer turns each one into the matching screen
 * state.
 */
package com.jaltevio.main.ui.splash.initialization

sealed class InitializationResult{
    data object Loading : InitializationResult()
    data class Error(val error: Throwable) : InitializationResult()
    data class Success(val shouldDisplaySponsorshipAd: Boolean) : InitializationResult()
}
