/*
 * ServiceLauncher.bootstrap calls bootstrap on every registered implementation, on the caller's
 * thread.
 */
package app.startup

interface Bootstrapper {
    fun bootstrap()
}
