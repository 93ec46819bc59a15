/*
 * Builds one TeaserItem per article, in article order, calling map once per article in turn.
 */
package teasers

import app.article.TeaserArticleView.TeaserArticleModel
import app.express.TeaserItem
import app.express.TeaserLayout
import com.jaltevio.domain.model.ArticleUi

/**
 * Gives each article the layout at its position in [layouts] (the pattern repeats past its end) and
 * wraps the model [map] makes for it in the TeaserItem of that layout.
 */
fun List<ArticleUi>.mapArticlesToTeasers(
    layouts: List<TeaserLayout>,
    map: (TeaserLayout, ArticleUi) -> TeaserArticleModel,
): List<TeaserItem> = mapIndexed { index, article ->
    val layout = layouts[index % layouts.size]
    // The layout comes from index % layouts.size: with three layouts, articles 0 to 4 get layouts
    // 0, 1, 2, 0, 1. Empty layouts with any article throws ArithmeticException.
    val model = map(layout, article)
    // The when is used as a value with no else, so it must cover every TeaserLayout; a new layout
    // needs a branch here.
    when (layout) {
        TeaserLayout.SmallVertical -> TeaserItem.SmallVerticalTeaserItem(article, model)
        TeaserLayout.LargeVertical -> TeaserItem.LargeVerticalTeaserItem(article, model)
        TeaserLayout.SmallHorizontal -> TeaserItem.SmallHorizontalTeaserItem(article, model)
        TeaserLayout.LargeHorizontal -> TeaserItem.LargeHorizontalTeaserItem(article, model)
    }
}
