/*
 * Resolves background, content and paragraph link colors for a media content view from an
 * article's style, with two fixed palettes as fallbacks. Without an article, create uses the media
 * default for background and content and the media link palette for links.
 */
package app.article.detail

import android.content.Context
import colors.HighlightColors
import app.format2.styledDecorativeColors
import app.format2.styledHighlightColors
import com.jaltevio.domain.model.ArticleUi

data class MediaContentViewColors(
  val backgroundColor: Int,
  val contentColor: Int,
  val paragraphLinkColor: Int
) {
  companion object {
    private val defaultColors = HighlightColors.mediaDefault()
    private val alternateColors = HighlightColors.mediaLink()

    /**
     * Colors for when no [ArticleUi] is available.
     */
    fun create(context: Context) = MediaContentViewColors(
      backgroundColor = defaultColors.backgroundColor(context),
      contentColor = defaultColors.contentColor(context),
      paragraphLinkColor = alternateColors.contentColor(context)
    )

    /**
     * Unlike create, the link color here is a background color: the highlight style's, or the
     * media link palette's background when the article has none, so it can differ from create's
     * link color.
     */
    fun createForArticle(context: Context, articleUi: ArticleUi): MediaContentViewColors {
      val decorativeColors = articleUi.articleStyle.styledDecorativeColors() ?: defaultColors
      val highlightColor = articleUi.articleStyle.styledHighlightColors() ?: alternateColors
      return MediaContentViewColors(
        backgroundColor = decorativeColors.backgroundColor(context),
        contentColor = decorativeColors.contentColor(context),
        paragraphLinkColor = highlightColor.backgroundColor(context)
      )
    }
  }
}
