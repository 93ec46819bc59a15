/*
 * Internal single-method contract for objects whose held state can be cleared.
 */
package comments2

internal interface Resettable {
    fun clear()
}
