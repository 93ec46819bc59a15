/*
 * Forwards messages to Timber: log at DEBUG, info at INFO, and error, logError and report all at
 * ERROR with only the throwable.
 */
package app.logging

import timber.log.Timber

/**
 * The app's logger over Timber: messages go to every planted tree, errors and reports as
 * ERROR, so the crash-reporting tree records them as non-fatals.
 */
object Logger {
    /** The instance form some callers use. */
    val instance: Logger get() = this

    fun log(message: String) = Timber.d(message)

    fun info(message: String) = Timber.i(message)

    fun error(throwable: Throwable) = Timber.e(throwable)

    fun logError(throwable: Throwable) = Timber.e(throwable)

    /**
     * It makes the same Timber.e call as error and logError.
     */
    fun report(throwable: Throwable) = Timber.e(throwable)
}
