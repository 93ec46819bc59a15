/*
 * Key-value pair with data class equality and copying.
 */
package app.push2

data class Tag(
    val key: String,
    val value: String
)
