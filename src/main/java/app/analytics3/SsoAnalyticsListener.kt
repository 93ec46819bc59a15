/*
 * Callbacks for the sign-in and sign-up flow. Login and sign-up failures carry an SsoEventSource,
 * an AuthProvider and an integer error code, login start and resume carry the source and provider,
 * onTriggerShown takes only the source, and the remaining events take no arguments.
 */
package app.analytics3

interface SsoAnalyticsListener {
    fun onLoginFailed(trigger: SsoEventSource, provider: AuthProvider, errorCode: Int)
    fun onLoginStarted(trigger: SsoEventSource, provider: AuthProvider)
    fun onTriggerShown(trigger: SsoEventSource)
    fun onSsoCancelled()
    fun onSignUpFailed(trigger: SsoEventSource, provider: AuthProvider, errorCode: Int)
    fun onSignUpStarted()
    fun onSsoSuccess()
    fun onSsoRetry()
    fun onSsoClosed()
    fun onSsoOpened()
    fun onSsoResumed(trigger: SsoEventSource, provider: AuthProvider)
    fun onSsoReset()
}
