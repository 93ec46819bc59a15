/*
 * Picks a decorative and a highlight colour set for each topical article style. The style None
 * gives null from both functions, so callers get no colours to apply.
 */
package app.format2

import colors.HighlightColors
import com.jaltevio.domain.model.ArticleStyle

fun ArticleStyle.styledDecorativeColors(): HighlightColors? =
    when (this) {
        ArticleStyle.TopicalOne -> HighlightColors.topicalOneDecorative()
        ArticleStyle.TopicalTwo -> HighlightColors.topicalTwoDecorative()
        ArticleStyle.TopicalThree -> HighlightColors.topicalThreeDecorative()
        ArticleStyle.TopicalFour -> HighlightColors.topicalFourDecorative()
        ArticleStyle.TopicalFive -> HighlightColors.topicalFiveDecorative()
        ArticleStyle.None -> null
    }

fun ArticleStyle.styledHighlightColors(): HighlightColors? =
    when (this) {
        ArticleStyle.TopicalOne -> HighlightColors.topicalOneHighlight()
        ArticleStyle.TopicalTwo -> HighlightColors.topicalTwoHighlight()
        ArticleStyle.TopicalThree -> HighlightColors.topicalThreeHighlight()
        ArticleStyle.TopicalFour -> HighlightColors.topicalFourHighlight()
        ArticleStyle.TopicalFive -> HighlightColors.topicalFiveHighlight()
        ArticleStyle.None -> null
    }
