package app.entitlement

/**
 * A null color leaves the layout's own color untouched when bound.
 */
data class EntitlementItem(
  val titleRes: Int,
  val subtitleRes: Int,
  val imageRes: Int,
  val key: String,
  val backgroundColor: Int?,
  val textColor: Int?,
)
