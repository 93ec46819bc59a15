/*
 * Empty placeholder that ArticleContentDeserializer returns for unknown labels; it carries no
 * data.
 */
package com.jaltevio.data.news.remote.model.content

/**
 * A block of a kind the app does not show; it is dropped before mapping.
 */
class ContentIgnoredDto(override val type: Type = Type.Ignored) : ArticleContentDto {
    override fun isValid(): Boolean = false
}
