/*
 * Wraps a throwable as cause; its toString() becomes this exception's message through the
 * inherited constructor.
 */
package app.article.push

class ThrowableWrapperException(throwable: Throwable) : Exception(throwable)
