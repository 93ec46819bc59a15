/*
 * Reports whether a Uri scheme is http or https, ignoring case; null gives false.
 */
package app.net.url

import android.net.Uri

internal object HttpSchemeChecker {

    private val HTTP_SCHEMES = listOf("http", "https")

    internal fun Uri?.isHttpUri() = HTTP_SCHEMES.contains(this?.scheme?.lowercase())
}
