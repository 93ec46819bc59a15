/*
 * Renders a comment-history screen from the view model's UI state, showing one of a loading
 * spinner, an empty card, a failure card or the comment list. ArticleCommentsHistoryContent
 * collects uiState and picks the view. Only the list view receives the click and list-state
 * parameters; it hands them to CommentsHistoryList. That list draws grouped comments under sticky
 * article headlines inside a pull-to-refresh box. Both the failure card and the list refresh
 * through viewModel.dispatch(ListAction.Refresh).
 */
package articlecomments.commentshistory

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.commentstate.ListAction
import app.designsystem.components.VerticalSpacer
import articlecomments.ui.components.CommentsContentLoading
import articlecomments.ui.components.CommentsContentLoadingFailure
import articlecomments.ui.components.EmptyCommentsHistoryCard
import articlecomments.ui.components.ArticleCommentCard
import articlecomments.ui.components.rememberCommentsInsets
import androidx.compose.ui.unit.Dp
import articlecomments.ui.components.ArticleHeadlineBox
import theme.AppTheme
import com.solrodor.news.R.string as ArticleCommentStrings

@Composable
fun ArticleCommentsHistoryContent(
    modifier: Modifier = Modifier,
    viewModel: ArticleCommentsHistoryViewModel = viewModel(),
    onTextClick: (String) -> Unit = {},
    listState: LazyListState = rememberLazyListState(),
) {
    // Collection runs only while the lifecycle is at least STARTED, so hidden screens do not
    // recompose on state changes.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    Column(
        modifier = modifier
    ) {
        // The first matching branch wins. For example, if isRefreshing is true, isLoaded is false
        // and isNicknameRequired is true, the spinner shows, not the empty card.
        when {
            // The spinner is only for a first load. Once isLoaded is true, a refresh keeps the
            // list visible and shows the pull indicator instead.
            state.isRefreshing && !state.isLoaded -> {
                CommentsContentLoading()
            }

            // A missing nickname shows the same card as an empty history.
            state.isNicknameRequired -> {
                EmptyCommentsHistoryCard()
            }

            // The failure card appears only when nothing has loaded yet. A failed refresh after
            // data exists falls through to the list.
            state.isLoadFailed && !state.isLoaded -> {
                CommentsContentLoadingFailure(
                    onRefreshClick = {
                        viewModel.dispatch(ListAction.Refresh)
                    },
                    messageId = ArticleCommentStrings.error_loading_comments_history,
                )
            }

            state.isEmptyState -> {
                EmptyCommentsHistoryCard()
            }

            else -> {
                CommentsHistoryList(
                    state = state,
                    onRefresh = {
                        viewModel.dispatch(ListAction.Refresh)
                    },
                    onTextClick = onTextClick,
                    listState = listState,
                )
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommentsHistoryList(
    state: CommentsHistoryState,
    onRefresh: () -> Unit = {},
    onTextClick: (String) -> Unit = { _ -> },
    listState: LazyListState = rememberLazyListState(),
) {
    PullToRefreshBox(
        isRefreshing = state.isRefreshing,
        onRefresh = onRefresh,
        modifier = Modifier,
    ) {
        val sectionSpacing = AppTheme.sizes.sectionSpacing
        val listSpacing = AppTheme.sizes.listEndSpacing
        val insets = rememberCommentsInsets()
        LazyColumn(
            state = listState,
        ) {
            // Each group emits a sticky headline, a spacer, one item per comment and another
            // spacer.
            state.groupedComments.forEach { entry ->
                val (group, comments) = entry
                // The header key comes from the whole entry's hashCode, not only the group's.
                stickyHeader(
                    key = entry.hashCode(),
                ) {
                    ArticleHeadlineBox(
                        text = group.articleHeadline,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // Clicks on a headline with an empty articleId are ignored.
                                if (group.articleId.isNotEmpty()) {
                                    onTextClick(group.articleId)
                                }
                            },
                    )
                }
                listItemVerticalSpace(sectionSpacing)
                comments.forEach { comment ->
                    item(
                        key = comment.hashCode(),
                    ) {
                        // Comments are always shown expanded. animateItem animates moves between
                        // recompositions, matched by the item keys.
                        ArticleCommentCard(
                            model = comment,
                            expanded = true,
                            modifier = Modifier
                                .padding(insets)
                                .animateItem(),
                        )
                    }
                }
                listItemVerticalSpace(sectionSpacing)
            }
            // One trailing spacer, using the list-end size, follows the last group so the final
            // comment is not flush with the bottom.
            listItemVerticalSpace(listSpacing)
        }
    }
}

/**
 * Adds the spacer as its own unkeyed lazy item, so it takes part in the list's item order.
 */
private fun LazyListScope.listItemVerticalSpace(height: Dp) {
    item {
        VerticalSpacer(height = height)
    }
}
