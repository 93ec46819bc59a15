/*
 * Two closed choices: subscribe, or sign in or register.
 */
package account.compose

sealed class RestoreAction {
    data object Subscribe : RestoreAction()
    data object SignInOrRegister : RestoreAction()
}
