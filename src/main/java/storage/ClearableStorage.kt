/*
 * One call empties the whole store; there is no partial clear.
 */
package storage

/**
 * A store whose whole content can be dropped at once (e.g. on sign-out).
 */
interface ClearableStorage {
    fun clearData()
}
