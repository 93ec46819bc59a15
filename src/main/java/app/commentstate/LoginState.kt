/*
 * Login status, separating logged-in users who still lack a display name.
 */
package app.commentstate

enum class LoginState {
    LoggedOut,
    LoggedIn,
    LoggedInDisplayNameRequired,
}
