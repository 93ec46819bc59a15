/*
 * Immutable bundle of list endpoint, config id and ad identifiers passed around as one value.
 */
package app.domains

data class Config(
    val listApiUrl: String,
    val configId: String,
    val adUnitId: String,
    val videoAdId: String
)
