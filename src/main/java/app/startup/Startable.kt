/*
 * ServiceLauncher.scheduleStart calls start on every registered implementation from one new
 * thread.
 */
package app.startup

interface Startable {
    fun start()
}
