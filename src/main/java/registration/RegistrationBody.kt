package registration

/**
 * What an e-mail registration sends: the address, the password and an optional display name.
 */
data class RegistrationBody(
    val email: String,
    val password: String,
    val username: String?,
)
