/*
 * Models a topic response and turns it into a NewsTopicDbo: asDbo builds one mapper from its three
 * arguments and applies it to every included article, keeping non-null results in order.
 */
package com.jaltevio.data.news.remote.model

import com.jaltevio.data.news.db.topic.NewsTopicDbo
import app.news.mapping.createMapper

data class WelveRixResponseDto(
    val data: Data,
    val summary: Summary,
    val included: List<ArticleResponseDto>,
) {
    val includedSafe: List<ArticleResponseDto>
        get() = included

    data class Data(
        val type: String,
        val attributes: Attributes
    ) {
        data class Attributes(
            val timestamp: Long
        )
    }

    /**
     * Only leadText may be null; both dates stay as unparsed strings.
     */
    data class Summary(
        val leadText: String?,
        val createdDate: String,
        val publishedDate: String
    )
}

internal fun WelveRixResponseDto.asDbo(
    publicationName: String,
    isPodcastEnabled: Boolean,
    areImageAlternatesEnabled: Boolean
): NewsTopicDbo {
    val included = this.included
    val articleMapper =
        createMapper(publicationName, isPodcastEnabled, areImageAlternatesEnabled)

    // Articles the mapper cannot convert are dropped.
    val mapped = included.mapNotNull { included -> articleMapper(included) }

    // Data and summary are not carried over; an empty included list gives an empty topic.
    return NewsTopicDbo(mapped)
}
