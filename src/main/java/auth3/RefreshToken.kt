package auth3

/**
 * Represents a refresh token in the domain.
 * 
 * This is a zero-cost abstraction that wraps the string value
 * of a refresh token. It ensures type safety when working with tokens.
 * 
 * @property value The underlying token string
 */
@JvmInline
value class RefreshToken(val value: String)
