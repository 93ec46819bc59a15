package auth

import com.jaltevio.domain.model.auth.AuthException
import l80.a_2

/**
 * Offline failures are logged as plain text, while all others go through the exception logger.
 */
internal fun AuthException.logAuthException() {
    if (isNoInternetConnection()) {
        a_2.a(toString())
    } else {
        a_2.c(this)
    }
}
