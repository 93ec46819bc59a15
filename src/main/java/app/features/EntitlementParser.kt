/*
 * Converts entitlement names to Entitlement values, keeping input order and duplicates and
 * dropping names that match no branch. For example, ["listen", "adFree", "other", "listen"] gives
 * [TEXT_TO_SPEECH, AD_FREE, TEXT_TO_SPEECH].
 */
package app.features

fun List<String>.parseEntitlements(): List<Entitlement> =
    map {
        when (it) {
            Entitlement.NEWS_BRIEFING.title -> Entitlement.NEWS_BRIEFING
            Entitlement.EXCLUSIVE_OFFERS.title -> Entitlement.EXCLUSIVE_OFFERS
            Entitlement.EDITORIAL.title -> Entitlement.EDITORIAL
            Entitlement.PUZZLES.title -> Entitlement.PUZZLES
            Entitlement.TEXT_TO_SPEECH.title -> Entitlement.TEXT_TO_SPEECH
            Entitlement.AD_FREE.title -> Entitlement.AD_FREE
            Entitlement.UNLIMITED_ARTICLES.title -> Entitlement.UNLIMITED_ARTICLES
            else -> null
        }
    }.filterNotNull()
