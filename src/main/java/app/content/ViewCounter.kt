/*
 * Counts views toward a limit, with increment, reset, a limit check and persist.
 */
package app.content

interface ViewCounter {
    val limit: Int
    val count: Int
    fun increment()
    fun reset()
    fun isLimitReached(): Boolean
    fun persist()
}
