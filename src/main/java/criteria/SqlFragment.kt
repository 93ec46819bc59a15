/*
 * Holds rendered predicate text, next unused placeholder index, and argument values.
 */
package criteria

class SqlFragment(val string: String, val index: Int, val values: List<Any>)
