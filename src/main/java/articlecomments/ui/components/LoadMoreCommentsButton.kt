/*
 * Provides two full-width footers for a comment list that use the theme's content padding. One is
 * a centered button that asks for more comments. The other is a row showing a horizontal loading
 * view with a localized label. In both, the caller's modifier comes first in the chain, and fill
 * and padding are added after it.
 */
package articlecomments.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.designsystem.components.FilledButton
import app.designsystem.components.HorizontalLoadingView
import com.solrodor.news.R.string as ArticleCommentStrings
import theme.AppTheme

/**
 * A button that allows users to load more comments.
 *
 * @param modifier Modifier.
 * @param onClick Callback invoked when the button is clicked.
 */
@Composable
internal fun LoadMoreCommentsButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // A Box is used so the button can be centered with align, while the box itself spans the full
    // width.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(AppTheme.sizes.contentPadding),
    ) {
        // onClick defaults to an empty lambda, so without a callback a tap does nothing.
        FilledButton(
            modifier = Modifier.align(Alignment.Center),
            onClick = onClick,
            content = {
                Text(text = stringResource(ArticleCommentStrings.load_more_comments))
            },
        )
    }
}

/**
 * A loading spinner displayed while comments are being loaded.
 *
 * @param modifier Modifier.
 */
@Composable
internal fun LoadingMoreCommentsSpinner(modifier: Modifier = Modifier) {
    // The row holds a single loading view, so its spacing only takes effect if more children are
    // added.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(AppTheme.sizes.contentPadding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(AppTheme.sizes.spacing),
    ) {
        HorizontalLoadingView(text = stringResource(ArticleCommentStrings.loading_more_comments))
    }
}
