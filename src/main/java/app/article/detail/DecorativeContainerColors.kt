/*
 * Resolves the three colors of a decorative container from an article's style, falling back to the
 * shared decorative default palette for any style the article lacks. Without an article, create
 * reads all three from that default.
 */
package app.article.detail

import android.content.Context
import colors.HighlightColors
import app.format2.styledDecorativeColors
import app.format2.styledHighlightColors
import com.jaltevio.domain.model.ArticleUi

data class DecorativeContainerColors(
  val backgroundColor: Int,
  val contentColor: Int,
  val linkColor: Int
) {
  companion object {
    /**
     * Created once when the companion initialises and shared through default by every call.
     */
    private val defaultColors = HighlightColors.decorativeDefault()

    val default: HighlightColors
      get() = defaultColors

    /**
     * Colors for when no [ArticleUi] is available.
     */
    fun create(context: Context) = DecorativeContainerColors(
      backgroundColor = default.backgroundColor(context),
      contentColor = default.contentColor(context),
      linkColor = default.linkColor(context)
    )

    /**
     * Background and content come from the decorative style while the link color comes from the
     * highlight style, so an article with only one of the two mixes it with the default palette.
     */
    fun createForArticle(context: Context, articleUi: ArticleUi): DecorativeContainerColors {
      val decorativeColors = articleUi.articleStyle.styledDecorativeColors() ?: default
      val highlightColor = articleUi.articleStyle.styledHighlightColors() ?: default
      return DecorativeContainerColors(
        backgroundColor = decorativeColors.backgroundColor(context),
        contentColor = decorativeColors.contentColor(context),
        linkColor = highlightColor.linkColor(context)
      )
    }
  }
}
