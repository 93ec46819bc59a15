/*
 * Gson fills these classes from the authors JSON: the top-level "data" array becomes a list of
 * PremiumAuthor, and each author holds one nested Social and one Links object. Each property is
 * matched by its @SerializedName key, so a Kotlin property can be renamed freely as long as the
 * annotation keeps the JSON key.
 */
package com.jaltevio.data.news.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Represents a part of the response from the Authors endpoint that we require in the app.
 */
data class PremiumAuthorsResponseDto(
    @SerializedName("data")
    val data: List<PremiumAuthor>,
) {

    /**
     * One element of the "data" array, with its social and links sub-objects parsed in place.
     */
    data class PremiumAuthor(
        @SerializedName("type")
        val type: String,
        @SerializedName("id")
        val id: Int,
        @SerializedName("slug")
        val slug: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("role")
        val role: String,
        @SerializedName("bio")
        val bio: String,
        @SerializedName("image")
        val image: String,
        @SerializedName("social")
        val social: Social,
        @SerializedName("links")
        val links: Links,
    )

    data class Social(
        @SerializedName("twitter")
        val twitter: String,
        @SerializedName("linkedin")
        val linkedin: String,
        @SerializedName("email")
        val email: String,
    )

    /**
     * The url property is read from the JSON key "self", not "url", so the annotation must stay as
     * is for it to be filled.
     */
    data class Links(
        @SerializedName("self")
        val url: String,
        @SerializedName("profile")
        val profile: String,
        @SerializedName("website")
        val website: String,
    )
}
