/*
 * Holds the heading, brand, tag and affiliate colors for the lead media view, with a default for
 * every field. create picks the values. Opinion articles get the opinion text color and the
 * opinion affiliate color, with no highlight. Other articles take the theme's highlight style and
 * colors derived from their article style, falling back to the primary, tag or affiliate colors
 * when the style supplies none.
 */
package com.jaltevio.article.fragment.leadmedia

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.jaltevio.domain.model.ArticleUi
import app.article.detail.locateTheme
import app.format2.styledDecorativeColors
import app.format2.styledHighlightColors
import colors.HighlightColors
import app.subscription.HighlightStyle
import theme.AppTheme

data class LeadMediaViewColors(
    val highlightStyle: HighlightStyle = HighlightStyle.None,
    val headingTextColor: @Composable () -> Color = { AppTheme.colors.primaryText().color() },
    val headingHighlightColors: HighlightColors? = null,
    val brandColor: HighlightColors = HighlightColors.primary(),
    val tagColors: HighlightColors = HighlightColors.tag(),
    val affiliateBrandColor: Int = HighlightColors.primary().brandColorInt()
) {
    companion object {
        fun create(context: Context, articleUi: ArticleUi): LeadMediaViewColors {
            return if (articleUi.isOpinion) {
                val secondaryHeadingColor = HighlightColors.opinion().colorInt()
                val title = HighlightColors.primary()

                LeadMediaViewColors(
                    headingTextColor = { AppTheme.colors.opinionText().color() },
                    brandColor = title,
                    affiliateBrandColor = secondaryHeadingColor
                )
            } else {
                val leadMediaHighlightStyle = locateTheme(context)

                val primaryHighlighting = articleUi.articleStyle.styledHighlightColors()

                // The when is exhaustive over the style. With TextColorHighlight and no styled
                // highlight colors, the heading falls back to primary, and None leaves it null.
                val headingHighlightColors = when (leadMediaHighlightStyle) {
                    HighlightStyle.TextColorHighlight -> primaryHighlighting ?: HighlightColors.primary()
                    HighlightStyle.WaveBackgroundHighlight -> articleUi.articleStyle.styledDecorativeColors() ?: HighlightColors.primary()
                    HighlightStyle.None -> null
                }

                LeadMediaViewColors(
                    highlightStyle = leadMediaHighlightStyle,
                    headingHighlightColors = headingHighlightColors,
                    brandColor = primaryHighlighting ?: HighlightColors.primary(),
                    tagColors = primaryHighlighting ?: HighlightColors.tag(),
                    affiliateBrandColor = primaryHighlighting?.brandColorInt() ?: HighlightColors.affiliate()
                        .colorInt()
                )
            }
        }
    }
}
