/*
 * Holds the given throwable as cause, so getCause() and stack traces show the underlying failure.
 */
package app.article.push

class ThrowableCauseException(throwable: Throwable) : Exception(throwable)
