/*
 * Logs an auth exception as debug text when there is no connection, and as an error otherwise.
 */
package auth

import com.jaltevio.domain.model.auth.AuthException
import timber.log.Timber

internal fun AuthException.logAuthException() {
    if (isNoInternetConnection) {
        Timber.d(toString())
    } else {
        Timber.e(this)
    }
}
