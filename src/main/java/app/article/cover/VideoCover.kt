/*
 * The base for video covers: captionConfig enables the caption and keeps the share icon off, and
 * the FAB shows the play icon with the video strings.
 */
package app.article.cover

import android.content.Context
import androidx.annotation.DrawableRes
import app.res.StringIds
import app.resources.Drawables
import com.jaltevio.domain.model.content.VideoContent
import crops.CropSizes

abstract class VideoCover(
  context: Context,
  imageRatioResolver: CropSizes,
  @DrawableRes appIcon: Int
) : ArticleCover(context, ArticleCover.captionConfig, imageRatioResolver, appIcon) {

  override fun getFabIconRes(): Int = Drawables.ic_play
  override fun getDescriptionRes(): Int = StringIds.article_content_cover_video_content_desc
  override fun getTooltipRes(): Int = StringIds.article_content_cover_video_tooltip

  /**
   * Throws unless content is a non-null VideoContent. Because captionConfig enables the caption,
   * the caption step reads this on every bind.
   */
  override val sourceUrl: String?
    get() = (super.content!! as VideoContent).source
}
