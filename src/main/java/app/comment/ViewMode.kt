/*
 * Lists the two comment view modes, each with a full label and a short label string resource.
 */
package app.comment

import com.solrodor.news.R.string as ArticleCommentStrings

enum class ViewMode(val labelRes: Int, val shortLabelRes: Int) {
    ByArticle(ArticleCommentStrings.group_by_article, ArticleCommentStrings.by_article),
    ViewAsList(ArticleCommentStrings.view_as_list, ArticleCommentStrings.as_list)
}
