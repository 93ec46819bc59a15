/*
 * Two lookups for a teaser's image, both keyed by the adapter view type: a url taken from the
 * article itself, and a crop taken from the size table.
 */
package app.article.ui

import app.article.ui.TeaserStyle.Companion.viewTypeToImageSpec
import com.jaltevio.domain.model.ArticleUi
import crops.Crop
import crops.CropSizes

/**
 * The image a teaser of a given view type shows.
 */
object TeaserImageUrls {
    /**
     * Without an image template: the large image for large teasers, the small one otherwise.
     */
    fun defaultLabel(articleUi: ArticleUi, viewType: Int): String =
        when (TeaserStyle.fromOrdinal(viewType)) {
            // The four large styles, flagged or not and vertical or horizontal, take the large
            // url. A missing url yields an empty string, never null.
            TeaserStyle.TEASER_TYPE_LARGE, TeaserStyle.TEASER_TYPE_FLAG_LARGE,
            TeaserStyle.HORIZ_TEASER_LARGE, TeaserStyle.HORIZ_TEASER_FLAG_LARGE -> articleUi.largeImageUrl
            else -> articleUi.smallImageUrl
        }.orEmpty()

    /**
     * The crop of the image template for the view type's teaser size; null for styles without an image.
     */
    fun cropFor(imageRatioResolver: CropSizes, viewType: Int): Crop? =
        imageRatioResolver.viewTypeToImageSpec(viewType)
}
