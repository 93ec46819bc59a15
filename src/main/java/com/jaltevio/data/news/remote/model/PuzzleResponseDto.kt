/*
 * Gson maps a puzzle listing into request metadata plus a list of PuzzleDto entries.
 */
package com.jaltevio.data.news.remote.model

import com.google.gson.annotations.SerializedName

data class PuzzleResponseDto(
    @SerializedName("responseMeta")
    val responseMeta: ResponseMeta,
    @SerializedName("puzzles")
    val puzzles: List<PuzzleDto>,
) {
    /**
     * Count comes from the server as reported; nothing here compares it with the size of puzzles.
     */
    data class ResponseMeta(
        @SerializedName("processTime")
        val processTime: String,
        @SerializedName("awsRequestId")
        val awsRequestId: String,
        @SerializedName("count")
        val count: Int,
    )

    /**
     * Only imageUrl is declared nullable, and it is read from the JSON key "imageURL". The two
     * booleans carry whether opening the puzzle needs registration or a subscription.
     */
    data class PuzzleDto(
        @SerializedName("id")
        val id: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("callToAction")
        val callToAction: String,
        @SerializedName("iconURL")
        val iconURL: String,
        @SerializedName("imageURL")
        val imageUrl: String?,
        @SerializedName("url")
        val url: String,
        @SerializedName("isRegistrationRequired")
        val isRegistrationRequired: Boolean,
        @SerializedName("isSubscriptionRequired")
        val isSubscriptionRequired: Boolean,
    )
}
