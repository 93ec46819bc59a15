/*
 * Serializable latest-news payload of topic URLs, with pageSize and dateLimit defaulting to 100
 * and 7.
 */
package com.jaltevio.data.news.remote.request

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class LatestNewsRequestBody(
    val urls: List<String>,
    val pageSize: Int = ARTICLES_PER_PAGE,
    val dateLimit: Int = DATE_LIMIT,
) {
    companion object {
        const val ARTICLES_PER_PAGE = 100
        const val DATE_LIMIT = 7
    }
}
