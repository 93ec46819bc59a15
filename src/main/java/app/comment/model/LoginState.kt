package app.comment.model

/**
 * The comments-service login of the signed-in reader: user is null until a login succeeded.
 */
data class LoginState(
    val isLoggedIn: Boolean = false,
    val isLoading: Boolean = false,
    val user: VfUser? = null,
)
