/*
 * Four float edge offsets defaulting to zero, with a shared all-zero instance.
 */
package app.designsystem.components

data class Insets(
    val left: Float = 0f,
    val top: Float = 0f,
    val right: Float = 0f,
    val bottom: Float = 0f,
) {
    companion object {
        val zero: Insets = Insets()
    }
}
