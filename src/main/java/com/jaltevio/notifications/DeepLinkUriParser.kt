/*
 * Validates an incoming link by comparing its scheme with the configured one and its host with a
 * fixed host list, both case-insensitively, and extracts its trimmed last path segment and
 * URL-decoded query for routing.
 */
package com.jaltevio.notifications

import android.net.Uri
import util.decodeUrl

class DeepLinkUriParser(private val uriSchema: String) {

    private fun isContentHost(host: String?): Boolean {
        val validHosts = listOf("article", "articles", "feature")
        return validHosts.any { it.equals(host, ignoreCase = true) }
    }

    fun getTrimmedLastSegment(intentData: Uri?): String {
        return when {
            // A feature host whose last segment is premium, in any letter case, yields "" here, so
            // callers must check isPremiumLink separately to route it.
            isPremiumLink(intentData) -> ""
            else -> intentData?.lastPathSegment?.trim().orEmpty()
        }
    }

    fun getDecodedQuery(intentData: Uri?): String? {
        return intentData?.query?.decodeUrl()
    }

    fun isPremiumLink(intentData: Uri?): Boolean {
        return "feature".equals(intentData?.host, ignoreCase = true) &&
                intentData?.lastPathSegment?.trim().equals("premium", ignoreCase = true)
    }

    fun isValidDeepLink(intentData: Uri?): Boolean {
        return intentData?.let {
            isContentHost(it.host) && uriSchema.equals(it.scheme, ignoreCase = true)
        } ?: false
    }

    companion object {}
}
