/*
 * Read-write contract for the last attempt and last success timestamps, both held as Long values.
 */
package app.preferences

interface CleanDbStatsStore {
    var lastSuccess: Long
    var lastAttempt: Long
}
