/*
 * Runs a block only when both pair elements are non-null.
 */
package app.view.extensions

internal inline fun <T, U, R> Pair<T?, U?>.letBoth(body: (T, U) -> R): R? {
    return if (first != null && second != null) {
        body(first!!, second!!)
    } else {
        null
    }
}
