/*
 * Describes one entitlement row: string, icon and optional color resource ids, plus a trigger key.
 */
package app.entitlement

data class EntitlementItem(
  val titleStringResId: Int,
  val descriptionStringResId: Int,
  val iconDrawableResId: Int,
  val triggerKey: String,
  val colorFillResId: Int?,
  val colorForegroundResId: Int?,
)
