/*
 * Push opt-in store: opted-in and pending checks, setter, observable enabled state.
 */
package app.push2

import kotlinx.coroutines.flow.StateFlow

interface PushOptInStore {
    fun isOptedIn(): Boolean
    fun isPending(): Boolean
    fun setEnabled(enabled: Boolean)
    fun observeEnabled(): StateFlow<Boolean>
}
