/*
 * Names three registration states. Declaration order sets the ordinals: Unregistered, Registered,
 * LoggedIn.
 */
package auth

enum class RegistrationState {
    Unregistered,
    Registered,
    LoggedIn
}
