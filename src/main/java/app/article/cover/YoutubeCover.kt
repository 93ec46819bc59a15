/*
 * Shows a YouTube video's thumbnail in its own ImageView, which is kept per content in the
 * ArticleContentCache passed to setAdapterCache. bindImage reuses a cached view when one exists.
 * Otherwise it shows loading, sizes the layout from the cover image, creates and caches a new
 * ImageView, hands it to the cover view, and requests the thumbnail from Glide with this class as
 * the listener. onResourceReady looks the view up again by content and sets the drawable on it.
 */
package app.article.cover

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.article.detail.ArticleContentCache
import app.res.R
import app.view.extensions.letBoth
import articledetail.ArticleCoverView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.VideoContent
import crops.CropSizes
import java.util.concurrent.TimeUnit
import timber.log.Timber

class YoutubeCover(
  context: Context,
  imageRatioResolver: CropSizes,
  @DrawableRes appIcon: Int
) : VideoCover(context, imageRatioResolver, appIcon), RequestListener<Drawable> {

  private var adapterCache: ArticleContentCache? = null
  private var boundView: ArticleCoverView? = null

  /**
   * Each read of cache builds a fresh cache holding at most 16 views, which expire two minutes
   * after their last access. cacheId keys this spec's entries in ArticleContentCache.
   */
  private class ThumbnailCacheSpec : ArticleContentCache.CacheableContent<ImageView> {
    override val cacheId: Int = 2
    override val cache: Cache<Content, ImageView> get() = CacheBuilder
        .newBuilder()
        .maximumSize(16)
        .expireAfterAccess(2, TimeUnit.MINUTES)
        .build()
  }

  private val thumbnailCacheSpec: ArticleContentCache.CacheableContent<ImageView> = ThumbnailCacheSpec()

  private fun bindThumbnail(view: ArticleCoverView?, thumbnailView: ImageView) {
    view?.setCoverImageView(thumbnailView)
  }

  // Stores the thumbnail view in the adapter cache when both content and cache are present
  private fun loadThumbnail(content: Content?, video: View) =
    (content to adapterCache).letBoth { articleLightContent, articleAdapterContentCache ->
      onThumbnailLoaded(video, articleLightContent, articleAdapterContentCache)
    }

  private fun onThumbnailLoaded(view: View, articleLightContent: Content, articleAdapterContentCache: ArticleContentCache) {
    articleAdapterContentCache.putContent(thumbnailCacheSpec.cacheId, articleLightContent, view)
  }

  private fun getThumbnailView(content: Content): ImageView? =
      adapterCache?.getContent(thumbnailCacheSpec.cacheId, content)

  private val videoContent: VideoContent? get() = when (val c = content) {
    is VideoContent -> c
    else -> null
  }

  /**
   * Replaces the {videoId} placeholder with the video's id, and is null when the content isn't a
   * video or has no id.
   */
  private val thumbnailUrl: String? get() = videoContent?.videoId?.let { "https://img.youtube.com/vi/{videoId}/0.jpg".replace("{videoId}", it) }

  /**
   * requestLayout lets adjustViewBounds resize the view to fit the new drawable, and invalidate
   * redraws it.
   */
  private fun setThumbnailDrawable(view: ImageView, drawable: Drawable?) {
    view.setImageDrawable(drawable)
    view.requestLayout()
    view.invalidate()
  }

  private fun addThumbnailView() {
    val view = ImageView(context)
    view.id = R.id.youtube_thumbnail_view
    view.adjustViewBounds = true
    view.tag = getImageUrl()
    // Caching the view before the Glide request lets onResourceReady find this same view by
    // content.
    loadThumbnail(videoContent, view)
    bindThumbnail(boundView, view)
    val options = RequestOptions().centerCrop()
    // submit() has no view target, so the drawable reaches the view only through this listener.
    thumbnailUrl?.let { url ->
      Glide.with(context).load(url).apply(options).listener(this).submit()
    }
  }

  override fun onLoadFailed(exception: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
    Timber.d("Youtube video thumbnail load fail.")
    // Returning true tells Glide the listener handled the failure, so the target isn't notified.
    return true
  }

  override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
    val existingContent = videoContent
    if (existingContent != null) {
      // post runs the update on the view's UI thread, since the callback may arrive on another
      // thread.
      getThumbnailView(existingContent)?.let { thumbnailView ->
        resource?.let { resource ->
          thumbnailView.post {
            setThumbnailDrawable(thumbnailView, resource)
          }
        }
      }
    }
    return true
  }

  /**
   * This doesn't call super, so the app-icon fallback is skipped and non-video content binds
   * nothing here.
   */
  override fun bindImage(view: ArticleCoverView) {
    boundView = view
    videoContent?.let { video ->
      val existingThumbnailView = getThumbnailView(video)
      if (existingThumbnailView == null) {
        view.showLoading()
        video.coverImage?.let {
          view.setImageLayout(it.width, it.height, ratioMode)
        }
        addThumbnailView()
      } else {
        bindThumbnail(view, existingThumbnailView)
      }
    }
  }

  /**
   * Uses the cover image's plain url and ignores the urlTemplate and the crop. The result becomes
   * the thumbnail view's tag.
   */
  override fun getImageUrl(): String? = (content as? VideoContent)?.let { c ->
    c.coverImage?.let { ic ->
      ic.url
    }
  }

  /**
   * Registers the thumbnail spec with the new cache. Call this before bind, because with a null
   * cache thumbnails are never stored or found.
   */
  fun setAdapterCache(newAdapterCache: ArticleContentCache?) {
    this.adapterCache = newAdapterCache
    newAdapterCache?.addCache(thumbnailCacheSpec)
  }
}
