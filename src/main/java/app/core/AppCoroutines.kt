/*
 * Builds the app-wide coroutine scope and exposes the standard dispatchers. The scope pairs a
 * SupervisorJob with a private exception handler, so one failing child does not cancel its
 * siblings, and uncaught exceptions from launched coroutines are sent to the logger.
 */
package app.core

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import logging.Logger

/**
 * Creates the app CoroutineScope and provides shared dispatchers.
 */
object AppCoroutines {

    fun createAppScope(): CoroutineScope {
        // Each call returns a new, independent scope, and cancelling one leaves the others
        // running.
        return CoroutineScope(SupervisorJob() + ExceptionLogger())
    }

    fun mainDispatcher(): CoroutineDispatcher = Dispatchers.Main
    fun ioDispatcher(): CoroutineDispatcher = Dispatchers.IO
    fun defaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    /**
     * Exception handler that logs uncaught coroutine exceptions.
     */
    private class ExceptionLogger :
        CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler) {

        /**
         * Logs the coroutine name (null when no CoroutineName is set), the thread name and the
         * message, but not the stack trace.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val coroutineName = context[CoroutineName]
            val threadName = Thread.currentThread().name
            val message = exception.message

            Logger.log("Coroutine: $coroutineName, on thread: $threadName, error message: $message")
        }
    }
}
