/*
 * Common face of every content block: its kind and whether it can be shown.
 */
package com.jaltevio.data.news.remote.model.content

/**
 * One content block of an article, as the API sends it in "included".
 */
interface ArticleContentDto {
    val type: Type

    /** False when the block lacks what it needs to be shown. */
    fun isValid(): Boolean
}
