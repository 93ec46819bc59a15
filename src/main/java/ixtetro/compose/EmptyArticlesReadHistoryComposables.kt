/*
 * Supplies the image and text slot contents for the empty reading-history card. The image slot
 * stacks two decorative images in the card's Box, and the text slot emits a centred title and
 * subtitle in its Column.
 */
package ixtetro.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.resources.ArticlesReadHistoryDrawables
import app.resources.ArticlesReadHistoryStrings
import theme.AppTheme

/**
 * Both images pass a null contentDescription, so accessibility services skip them and only the
 * text slot describes the empty state.
 */
object EmptyArticlesReadHistoryComposables {
    // The icon is drawn on top of the circular background
    val IconLambda: @Composable BoxScope.() -> Unit = {

        Image(
            painter = painterResource(ArticlesReadHistoryDrawables.bg_circle),
            contentDescription = null,
        )
        Image(
            painter = painterResource(ArticlesReadHistoryDrawables.article_reading_list),
            contentDescription = null,
        )
    }

    /**
     * The title is upper-cased in code with locale-invariant rules, so its resource can stay in
     * normal case, while the subtitle is shown as written.
     */
    val TextLambda: @Composable ColumnScope.() -> Unit = {
        Text(
            text = stringResource(ArticlesReadHistoryStrings.articles_reading_history_empty_title).uppercase(),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.emptyStateTitle,
        )
        Text(
            text = stringResource(ArticlesReadHistoryStrings.articles_reading_history_empty_subtitle),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.emptyStateSubtitle,
        )
    }

    /**
     * Renders the empty screen with the default modifier, for previews.
     */
    val PreviewLambda: @Composable () -> Unit = {
        EmptyArticlesReadHistory()
    }
}
