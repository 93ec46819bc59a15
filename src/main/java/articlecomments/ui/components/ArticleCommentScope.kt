/*
 * Declares the per-comment context that comment components read: the comment itself, a callback
 * for sending CommentAction events, the article style, and composable color lookups.
 */
package articlecomments.ui.components

import androidx.compose.material3.CardColors
import androidx.compose.runtime.Composable
import app.comment.UiComment
import app.commentstate.CommentAction
import app.theme2.LayerScheme
import com.jaltevio.domain.model.ArticleStyle

internal interface ArticleCommentScope {
    val uiComment: UiComment
    val action: (CommentAction) -> Unit
    val articleStyle: ArticleStyle

    @Composable
    fun cardColors(): CardColors?

    @Composable
    fun colorScheme(): LayerScheme
}
