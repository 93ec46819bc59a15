/*
 * Outcome of a purchase restore, with an optional cause on failure.
 */
package app.subscription4

sealed class RestoreResult {
    data object NotFound : RestoreResult()
    data object Restored : RestoreResult()
    data object AlreadyActive : RestoreResult()
    data class ExceptionResult(val exception: Throwable? = null) : RestoreResult()
}
