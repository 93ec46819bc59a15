/*
 * A gallery cover built on galleryConfig, so the caption, share icon and forced rounding are all
 * off, and it uses the gallery FAB icon and strings.
 */
package app.article.cover

import android.content.Context
import androidx.annotation.DrawableRes
import app.res.R
import app.res.StringIds
import com.jaltevio.domain.model.content.GalleryContent
import crops.CropSizes

class GalleryCover(
  context: Context,
  imageRatioResolver: CropSizes,
  @DrawableRes appIcon: Int
) : ArticleCover(context, ArticleCover.galleryConfig, imageRatioResolver, appIcon) {

  override fun getFabIconRes(): Int = R.drawable.ic_fab_gallery
  override fun getDescriptionRes(): Int = StringIds.article_content_cover_gallery_content_desc
  override fun getTooltipRes(): Int = StringIds.article_content_cover_gallery_tooltip

  /**
   * Throws unless content is a non-null GalleryContent, and is null when the gallery has no cover
   * image.
   */
  override val sourceUrl: String?
    get() = (super.content!! as GalleryContent).coverImage?.source

}
