package com.jaltevio.domain.model

/**
 * Builds [UtmParams] from this map when it holds at least one UTM key
 * (matched case-sensitively); returns null otherwise.
 */
fun Map<String, String>.parseUtmParams(): UtmParams? {
    // Any one key is enough; missing keys become null fields, e.g. only utm_source gives (source,
    // null, null).
    return if (any { UtmParams.UTM_PARAMS.contains(it.key) }) {
        UtmParams(
            this[UtmParams.KEY_UTM_SOURCE],
            this[UtmParams.KEY_UTM_MEDIUM],
            this[UtmParams.KEY_UTM_CAMPAIGN]
        )
    } else {
        null
    }
}
