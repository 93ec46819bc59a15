/*
 * Binds one article's lead media (a gallery, video, image or factbox cover image) to an
 * ArticleCoverView. bind stores the article and content, then runs the caption, FAB, image and
 * share-icon steps in that order. Each step reads content through the getters, so content must be
 * set first. Subclasses supply the FAB icon, its tooltip and description strings, and sourceUrl.
 * CoverConfig switches the share icon, the caption and forced corner rounding.
 */
package app.article.cover

import android.content.Context
import android.webkit.URLUtil
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.ui.corners.CornerType
import articledetail.ArticleCoverView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.FactboxContent
import com.jaltevio.domain.model.content.GalleryContent
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.domain.model.content.VideoContent
import crops.CropSizes

abstract class ArticleCover(
  val context: Context,
  private val config: CoverConfig,
  private val imageRatioResolver: CropSizes,
  private val appIcon: Int
) {
  companion object {
    /**
     * The arguments are enableShareIcon, enableCaption and forceAllRoundedCorners, and only
     * galleryConfig turns the caption off.
     */
    val defaultConfig = CoverConfig(false, true, false)
    val galleryConfig = CoverConfig(false, false, false)
    val videoConfig = CoverConfig(false, true, false)
    val captionConfig = CoverConfig(false, true, false)

    const val MAX_ITEMS = 8
  }

  @DrawableRes protected abstract fun getFabIconRes(): Int
  @StringRes protected abstract fun getDescriptionRes(): Int
  @StringRes protected abstract fun getTooltipRes(): Int

  /**
   * Only the top corners are rounded when a caption will show and rounding isn't forced. For
   * example, defaultConfig with a caption gives TopCorners, while defaultConfig with neither a
   * caption nor a source gives AllCorners.
   */
  protected val ratioMode: CornerType get() = if (!config.forceAllRoundedCorners && !isCaptionEmpty) CornerType.TopCorners else CornerType.AllCorners
  abstract val sourceUrl : String?
  internal var content: Content? = null
      private set

  private var article: ArticleUi? = null

  /**
   * A urlTemplate is a format string that gets filled with the scaled-height crop's name. An empty
   * or missing template falls back to the plain url.
   */
  open fun getImageUrl(): String? {
    val url = getImageContent()?.urlTemplate
    return when {
      !url.isNullOrEmpty() -> String.format(url, imageRatioResolver.scaledHeightCrop.name)
      else -> getImageContent()?.url
    }
  }

  /**
   * Any content that is not gallery, video or image is cast to FactboxContent; null or another
   * type yields null.
   */
  internal fun getImageContent(): ImageContent? = when (val c = content) {
    is GalleryContent -> c.coverImage
    is VideoContent -> c.coverImage
    is ImageContent -> c
    else -> (content as? FactboxContent)?.coverImage
  }

  private val imageWidth get() = getImageContent()?.width ?: 0
  private val imageHeight get() = getImageContent()?.height ?: 0
  private val imageCaption get() = getImageContent()?.caption
  /**
   * && binds tighter than ||, so the caption counts as empty when it is disabled, or when both the
   * source and the caption are empty. When the caption is disabled, sourceUrl is never read.
   */
  private val isCaptionEmpty get() = !config.enableCaption || sourceUrl.isNullOrEmpty() && imageCaption.isNullOrEmpty()

  private fun bindFab(view: ArticleCoverView) {
    // A non-positive icon id means the subclass has no FAB.
    if (getFabIconRes() <= 0) {
      view.hideLoading()
    } else {
      view.setShareIcon(getFabIconRes(), getTooltipRes(), getDescriptionRes())
    }
  }

  private fun bindCaption(view: ArticleCoverView) {
    if (isCaptionEmpty) {
      view.hideCoverImage()
    } else {
      view.setMediaCaption(imageCaption, sourceUrl)
    }
  }

  private fun bindShareIcon(view: ArticleCoverView) {
    if (config.enableShareIcon) {
      view.clearCoverImage()
    } else {
      view.showAppIconPlaceholder()
    }
  }

  private fun bindAll(view: ArticleCoverView) {
    bindCaption(view)
    bindFab(view)
    bindImage(view)
    bindShareIcon(view)
  }

  open fun bind(view: ArticleCoverView, article: ArticleUi?, content: Content?) {
    this.article = article
    this.content = content
    bindAll(view)
  }

  protected open fun bindImage(view: ArticleCoverView) {
    view.showCoverImage()
    if (getImageUrl().isNullOrEmpty() || !URLUtil.isValidUrl(getImageUrl())) {
      view.setAppIcon(ratioMode, appIcon)
    } else {
      val width = if (content == null) 0 else imageWidth
      val height = if (content == null) 0 else imageHeight
      view.loadCoverImage(getImageUrl(), width, height, ratioMode)
    }
  }

  class CoverConfig(
          val enableShareIcon: Boolean,
          val enableCaption: Boolean,
          val forceAllRoundedCorners: Boolean
  )
}
