/*
 * Declares a suspending call that links an SSO user id and email, either possibly null.
 */
package app.analytics3

interface SsoUserLinker {
    suspend fun linkSsoUser(ssoUserId: String?, userEmail: String?)
}
