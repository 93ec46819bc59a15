/*
 * A plain image cover that takes its config from the caller and has no FAB.
 */
package app.article.cover

import android.content.Context
import androidx.annotation.DrawableRes
import com.jaltevio.domain.model.content.ImageContent
import crops.CropSizes

/**
 * Represents the 'cover' image of the article.
 */
class ImageCover(
  context: Context,
  config: CoverConfig,
  imageRatioResolver: CropSizes,
  @DrawableRes appIcon: Int
) : ArticleCover(context, config, imageRatioResolver, appIcon) {
  /**
   * Zero ids make the base class skip setShareIcon and call hideLoading instead.
   */
  override fun getFabIconRes(): Int = 0
  override fun getDescriptionRes(): Int = 0
  override fun getTooltipRes(): Int = 0
  override val sourceUrl: String? get() = (content as? ImageContent)?.source
}
