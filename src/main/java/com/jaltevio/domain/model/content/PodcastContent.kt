package com.jaltevio.domain.model.content

import kotlinx.parcelize.Parcelize

/**
 * A podcast episode placed in the article.
 */
@Parcelize
data class PodcastContent(
    override val id: String = "",
    val podcastUrl: String = "",
    val title: String = "",
    val description: String = "",
    val episodeImage: String = "",
    val duration: Int = 0,
    val category: String = "",
    val publishedDate: String = "",
) : Content(id)
