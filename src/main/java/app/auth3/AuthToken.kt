/*
 * Immutable value pairing an identifier and token with an expiration time in milliseconds.
 */
package app.auth3

data class AuthToken(
  val identifier: String,
  val token: String,
  val expirationDateMillis: Long
)
