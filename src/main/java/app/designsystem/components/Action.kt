/*
 * Declares a functional interface with one no-argument run method, so lambdas can implement it.
 */
package app.designsystem.components

fun interface Action<T> {
    fun run()
}
