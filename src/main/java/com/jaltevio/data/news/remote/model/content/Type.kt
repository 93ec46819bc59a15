/*
 * Pairs each block kind with its wire label in two places. The label property feeds fromLabel, and
 * @SerializedName lets Gson read the same string into a DTO's type field. Matching is exact and
 * case-sensitive, so "liveEvent" gives LiveEvent while "LiveEvent" gives Ignored.
 */
package com.jaltevio.data.news.remote.model.content

import com.google.gson.annotations.SerializedName

/**
 * The kinds of article content block, by the label the API writes in a block's "type".
 */
enum class Type(val label: String) {
    @SerializedName("paragraph") Paragraph("paragraph"),
    @SerializedName("image") Image("image"),
    @SerializedName("instagram") Instagram("instagram"),
    @SerializedName("factbox") Factbox("factbox"),
    @SerializedName("embed") Embed("embed"),
    @SerializedName("gallery") Gallery("gallery"),
    @SerializedName("video") Video("video"),
    @SerializedName("podcast") Podcast("podcast"),
    @SerializedName("tweet") Tweet("tweet"),
    @SerializedName("liveEvent") LiveEvent("liveEvent"),
    Ignored("ignored");

    companion object {
        /** Labels the app does not show map to [Ignored]. */
        fun fromLabel(label: String?): Type = entries.firstOrNull { it.label == label } ?: Ignored
    }
}
