/*
 * Implements ArticleCommentScope by choosing card and layer colors from two facts: whether the
 * comment belongs to the current user and whether its state is VISIBLE.
 */
package articlecomments.ui.components

import androidx.compose.material3.CardColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.comment.UiComment
import app.commentstate.CommentAction
import app.comment.model.CommentState
import app.designsystem.components.AppCardDefaults
import app.styles.layerSchemeOf
import com.jaltevio.domain.model.ArticleStyle
import theme.AppTheme

internal class ArticleCommentScopeInstance(
    override val uiComment: UiComment,
    override val action: (CommentAction) -> Unit,
    override val articleStyle: ArticleStyle
) : ArticleCommentScope {

    @Composable
    override fun cardColors(): CardColors? {
        // Own comments take the container and content colors of colorScheme() as their disabled
        // colors. Other users' non-visible comments get a transparent disabled container. Every
        // remaining comment keeps the card defaults, so this implementation never returns null.
        return if (uiComment.userModel.isSelf) {
            AppCardDefaults.colors().copy(
                disabledContainerColor = colorScheme().container,
                disabledContentColor = colorScheme().content
            )
        } else if (uiComment.commentModel.state != CommentState.VISIBLE) {
            AppCardDefaults.colors().copy(
                disabledContainerColor = Color.Transparent
            )
        } else AppCardDefaults.colors()
    }

    @Composable
    override fun colorScheme() =
        if (uiComment.userModel.isSelf) {
            // For own comments, a scheme from layerSchemeOf for the article style wins whenever it
            // is non-null. Otherwise a VISIBLE comment gets the highlight layer and any other
            // state gets the base layer. Other users' comments always use the base layer.
            layerSchemeOf(articleStyle) ?: if (uiComment.commentModel.state == CommentState.VISIBLE) {
                AppTheme.colors.highlightLayer
            } else {
                AppTheme.colors.baseLayer
            }
        } else {
            AppTheme.colors.baseLayer
        }
}
