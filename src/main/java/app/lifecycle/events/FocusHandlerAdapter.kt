package app.lifecycle.events

/**
 * The application focused adapter is intended to simplify the implementation of focus handlers
 * to only listen for select methods. This adapter has no-op defaults for all the methods.
 */
open class FocusHandlerAdapter : ApplicationLifecycleHandler {
    /**
     * firedOnSubscribe is ignored here; overrides decide whether a subscribe-time event matters.
     */
    override fun onFocus(firedOnSubscribe: Boolean) {
        // no-op
    }

    override fun onUnfocused() {
        // no-op
    }
}
