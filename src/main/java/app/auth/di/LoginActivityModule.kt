/*
 * Binds LoginActivityAccessor as the SocialLoginService and returns the same instance unchanged.
 */
package app.auth.di

import app.login.LoginActivityAccessor
import auth3.SocialLoginService

object LoginActivityModule {

    fun bindLoginActivityAccessor(loginActivityAccessor: LoginActivityAccessor): SocialLoginService =
        loginActivityAccessor
}
