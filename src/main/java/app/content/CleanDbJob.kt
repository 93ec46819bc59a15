/*
 * A one-method contract: callers pass forceRun true to have the job run even while the app is on
 * screen.
 */
package app.content

/**
 * Removes stored data nothing refers to any more; unless forced it refuses while the app is on screen.
 */
interface CleanDbJob {
    fun run(forceRun: Boolean)
}
