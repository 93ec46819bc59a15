/*
 * Builds the scrollable comments screen inside a pull-to-refresh box: a headline item, a sticky
 * loading header until comments load, each comment with its replies, ads placed between them, and
 * a final load-more or footer item. Ad slot keys are held in a remembered list that is rebuilt
 * whenever the comment count or the show-ads flag changes. The list content reads and appends to
 * it in slot order, so each slot index maps to the same key across recompositions. Refresh and
 * paging go out through onRefresh and onLoadMore, and per-comment actions through onCommentAction.
 */
package articlecomments.ui.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.jaltevio.domain.model.ArticleStyle
import theme.AppTheme
import app.commentstate.AdsState
import app.commentstate.CommentAction
import app.commentstate.ConversationState
import kotlin.collections.ArrayList
import java.util.UUID

@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun articleCommentsList(
    articleHeadline: String,
    articleStyle: ArticleStyle,
    conversationState: ConversationState,
    adsState: AdsState,
    listState: LazyListState = rememberLazyListState(),
    canReply: Boolean,
    onCommentAction: (CommentAction) -> Unit = {},
    onRefresh: () -> Unit = {},
    onLoadMore: () -> Unit = {},
    onRemoveAdsClick: () -> Unit = {}
) {
    PullToRefreshBox(
        isRefreshing = conversationState.isRefreshing,
        onRefresh = onRefresh,
        modifier = Modifier
    ) {
        val contentPadding = rememberCommentsInsets()
        val backgroundColor = AppTheme.colors.background.primary
        val comments = conversationState.comments
        val adsEnabled = adsState.showAds
        // Item keys of the ad slots, kept so each ad keeps its identity in the list
        val adSlotKeys = remember(comments.size, adsEnabled) {
            val keys = ArrayList<String>()
            if (adsState.showAds && conversationState.comments.isNotEmpty()) {
                keys.add(UUID.randomUUID().toString())
            }
            keys
        }
        LazyColumn(
            state = listState,
        ) {
            item {
                ArticleHeadlineBox(
                    modifier = Modifier.fillMaxWidth(),
                    style = articleStyle,
                    text = articleHeadline
                )
            }


            // Stays stuck to the top of the viewport while the rest of the list scrolls, until
            // isLoaded becomes true.
            if (!conversationState.isLoaded) {
                stickyHeader {
                    CommentsContentLoading()
                }
            }
            conversationState.comments.forEachIndexed { iterCount, uiCommentItem ->
                val commentPosition = iterCount + 1
                addArticleCommentWithReplies(
                    Modifier.fillMaxSize(),
                    uiCommentItem,
                    conversationState.articleStyle,
                    conversationState.isLoaded,
                    onCommentAction,
                    contentPadding,
                    lineColor = backgroundColor
                )
                // An ad after every fifth comment, at most 50 ads
                if (adsState.showAds && commentPosition % 5 == 0) {
                    // Zero-based slot: comment positions 5, 10 and 250 give slots 0, 1 and 49;
                    // position 255 gives slot 50 and gets no ad.
                    val adSlotId = iterCount / 5
                    if (adSlotId < 50) {
                        // Slots are visited in increasing order, so a missing key is always
                        // appended at index adSlotId; on later passes the stored key is found
                        // again.
                        val slotKey = adSlotKeys.getOrElse(adSlotId) {
                            UUID.randomUUID().toString().also { adSlotKeys.add(it) }
                        }
                        addAdvertListItem(
                            style = conversationState.articleStyle,
                            theme = conversationState.flavorTheme,
                            contentPadding = contentPadding,
                            slotKey = slotKey,
                            adsState = adsState,
                            adSlotIndex = adSlotId,
                            removeAdsClick = onRemoveAdsClick,
                            isLastItem = canReply
                        )
                    }
                }
            }

            // Fewer than five comments: a single ad after the comments
            if (adsState.showAds && conversationState.comments.size < 5 && adSlotKeys.isNotEmpty()) {
                // The loop only reaches slot 0 from five comments on, so with three comments the
                // seeded key is reused here for one ad after the third comment; with no comments
                // no key exists and no ad is added.
                addAdvertListItem(
                    style = conversationState.articleStyle,
                    theme = conversationState.flavorTheme,
                    contentPadding = contentPadding,
                    slotKey = adSlotKeys[0],
                    adsState = adsState,
                    adSlotIndex = 0,
                    removeAdsClick = onRemoveAdsClick,
                    isLastItem = canReply
                )
            }

            // Shows a spinner while the next page loads and otherwise a button that requests it;
            // when nothing more is available the footer ends the list.
            if (conversationState.moreContentAvailable) {
                item {
                    if (conversationState.isLoadingMoreComments) {
                        LoadingMoreCommentsSpinner()
                    } else {
                        LoadMoreCommentsButton(onClick = onLoadMore)
                    }
                }
            } else {
                item {
                    CommentsFooterItem()
                }
            }
        }
    }
}
