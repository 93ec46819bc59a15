/*
 * Selects which corners get a radius and expands that choice into an eight-value radii array.
 */
package app.ui.corners

sealed class CornerType {
  companion object {

    /**
     * The when covers all three objects with no else branch, so a new subtype needs its own
     * branch. TopCorners with radius 8f gives [8,8,8,8,0,0,0,0], filling only the first four
     * slots.
     */
    fun cornerRadii(cornersType: CornerType, radius: Float): FloatArray =
      when (cornersType) {
        NoCorners -> floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
        AllCorners -> floatArrayOf(
          radius, radius, radius, radius, radius, radius, radius, radius
        )
        TopCorners -> floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
      }
  }

  object AllCorners : CornerType()
  object NoCorners : CornerType()
  object TopCorners : CornerType()
}
