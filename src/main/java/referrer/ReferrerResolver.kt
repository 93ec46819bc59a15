/*
 * Derives an entry-point label for an incoming Intent: the referrer extra when present, else the
 * APP_LINK value for HTTP data, and DEEP_LINK otherwise.
 */
package referrer

import android.content.Intent
import app.analytics3.ArticleEntryPoint
import app.net.url.HttpSchemeChecker.isHttpUri

object ReferrerResolver {
    fun resolveReferrer(intent: Intent): String {
        val referrerUrl = intent.getStringExtra("referrer")
                ?: if (intent.data.isHttpUri()) {
                    ArticleEntryPoint.APP_LINK.value
                } else {
                    ArticleEntryPoint.DEEP_LINK.value
                }
        return referrerUrl
    }
}
