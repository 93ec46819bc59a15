/*
 * Implemented by the image and video blocks. All three URLs are non-null, and the shown
 * implementations give "" when no URL is known.
 */
package com.jaltevio.data.news.remote.model.content

/**
 * A content block that can lead an article, with the image sizes a teaser uses.
 */
interface LeadMediaContentDto : ArticleContentDto {
    val leadMediaImageTemplateUrl: String
    val smallImageUrl: String
    val largeImageUrl: String
}
