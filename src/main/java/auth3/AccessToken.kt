package auth3

/**
 * Represents an access token in the domain.
 * 
 * This is a zero-cost abstraction that wraps the string value
 * of an access token. It ensures type safety when working with tokens.
 * 
 * @property value The underlying token string
 */
@JvmInline
value class AccessToken(val value: String)
