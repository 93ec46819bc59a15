package app.lifecycle.events

/**
 * Receives application focus events.
 */
interface ApplicationLifecycleHandler {
    /**
     * The application has been focused.
     *
     * @param firedOnSubscribe True when fired on subscription, otherwise false.
     */
    fun onFocus(firedOnSubscribe: Boolean)

    /**
     * The application has just been un-focused.
     */
    fun onUnfocused()
}
