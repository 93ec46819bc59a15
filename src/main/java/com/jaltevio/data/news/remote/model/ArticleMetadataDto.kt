/*
 * Holds an article's metadata as the API's JSON is read into it: the id and type string, a large
 * block of mostly nullable attributes, and optional links. The nested classes mirror nested JSON
 * objects, so Author, SearchTag, Commercial and AdvertisingFeature appear only inside Attributes.
 */
package com.jaltevio.data.news.remote.model

import com.jaltevio.data.news.remote.model.content.ArticleContentDto

/**
 * An article's id, type, attributes and links as the content API sends them.
 */
data class ArticleMetadataDto(
    val id: Long,
    val type: String,
    val attributes: Attributes,
    val links: Links?,
) {
    /**
     * publishedDate is the only attribute typed non-null. leadMedia is declared as the
     * ArticleContentDto interface, so reading it depends on the deserializer registered for that
     * type.
     */
    data class Attributes(
        val articleStyle: String?,
        val lastModifiedDate: String?,
        val publishedDate: String,
        val createdDate: String?,
        val leadMedia: ArticleContentDto?,
        val subtype: String?,
        val state: String?,
        val leadText: String?,
        val socialHeadline: String?,
        val title: String?,
        val checksum: String?,
        val comments: Boolean?,
        val megaphone: String?,
        val highlight: String?,
        val heading: String?,
        val emoji: String?,
        val volume: String?,
        val channel: String?,
        val teaserStyle: String?,
        val registrationWall: Boolean?,
        val subscriptionRequired: Boolean?,
        val primaryTag: String?,
        val searchTags: List<SearchTag>?,
        val authors: List<Author>?,
        val commercial: Commercial?,
    )

    data class Links(
        val url: String?,
        val ownerUrl: String?,
        val offlineUrl: String?,
    )

    data class Author(
        val id: Long?,
        val name: String?,
        val description: String?,
        val jobTitle: String?,
        val imageUrl: String?,
        val url: String?,
    )

    /**
     * Carries both id as a string and tag_id as a number, under the names shown.
     */
    data class SearchTag(
        val id: String?,
        val tag_id: Long?,
        val name: String?,
    )

    data class Commercial(
        val advertisingFeature: AdvertisingFeature?,
    )

    data class AdvertisingFeature(
        val companyName: String?,
        val companyImageUrl: String?,
    )
}
