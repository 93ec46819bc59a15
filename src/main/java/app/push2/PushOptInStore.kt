package app.push2

import y50.n0_2

interface PushOptInStore {
    fun isOptedIn(): Boolean
    fun isPending(): Boolean
    fun setEnabled(enabled: Boolean)
    fun observeEnabled(): n0_2<Boolean>
}
