/*
 * Renders one article comment as a card and flattens a comment tree into lazy list items. A
 * top-level card picks its layout from the comment state. Visible comments get author, like
 * counts, text and a toolbox, while other states show a disabled notice that differs for the
 * viewer's own comments. Every inner piece is an extension on ArticleCommentScope, which carries
 * the UiComment, the action callback and the article style, so user input leaves the card only as
 * CommentAction values sent through that callback. addArticleCommentWithReplies recurses through
 * expanded replies, giving each one an indent and a link flag.
 */
package articlecomments.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.comment.UiComment
import app.comment.model.CommentState
import app.comment.model.CommentUserAction
import app.commentstate.CommentAction
import app.designsystem.components.JalteVioCard
import app.designsystem.components.FilledButton
import app.designsystem.components.HorizontalSpacer
import app.designsystem.components.VerticalSpacer
import app.designsystem.components.highlightedButtonColors
import com.solrodor.news.R
import app.styles.layerSchemeOf
import uiutils.dpToPx
import theme.AppTheme
import com.jaltevio.domain.model.ArticleStyle
import java.util.Locale

/**
 * Entry card used in the threaded list. The visible/hidden split is decided on every recomposition
 * from model.commentModel.state, but the scope that child pieces read from is created once (see
 * rememberArticleCommentScope), so those pieces keep the UiComment from the first composition. The
 * showLevel1Link parameter is only passed to drawReplayLink. DefaultCommentCard is called with its
 * default false, so the author name is not clickable from this card.
 */
@Composable
fun ArticleCommentCard(
    modifier: Modifier = Modifier,
    model: UiComment,
    articleStyle: ArticleStyle = ArticleStyle.None,
    expanded: Boolean,
    action: (CommentAction) -> Unit = {},
    horizontalPadding: Dp = 0.dp,
    showLevel1Link: Boolean = false,
    lineColor: Color = Color.Unspecified,
    level: Int = 1
) {
    // Keyed on Unit, so this runs once when the card enters composition. A user with an empty uuid
    // triggers one LoadUser request, and it is not requested again while the card stays composed.
    LaunchedEffect(Unit) {
        if (model.userModel.uuid.isEmpty()) {
            action(CommentAction.LoadUser(model))
        }
    }

    val scope = rememberArticleCommentScope(model, action, articleStyle)

    // drawReplayLink comes before the start padding in the chain, so it is laid out over the
    // card's full bounds with the indent included. It gets the indent in pixels, while the same Dp
    // value becomes the content's start padding, e.g. 96.dp for a level-2 reply.
    JalteVioCard(
        modifier = modifier
            .drawReplayLink(lineColor, false, dpToPx(horizontalPadding), level, showLevel1Link)
            .padding(start = horizontalPadding),
        colors = scope.cardColors()
    ) {
        when (model.commentModel.state) {
            CommentState.VISIBLE -> {
                scope.DefaultCommentCard(
                    modifier = Modifier,
                    expanded = expanded,
                    model = model
                )
            }

            else -> {
                // Any state other than VISIBLE lands here, including AWAITING_MODERATION and
                // DELETED. The viewer's own comment keeps its author row and text behind a striped
                // background, while another user's shows only a notice.
                if (model.userModel.isSelf) {
                    scope.CurrentUserCommentDisabled()
                } else {
                    scope.OtherUserCommentDisabled()
                }
            }
        }
    }
}

/**
 * Read-only variant: the action is a no-op, no user load is requested and the toolbox is hidden.
 * The card therefore shows author, counts and text only, or the same disabled notices as the
 * threaded card.
 */
@Composable
fun HistoryArticleCommentCard(
    modifier: Modifier = Modifier,
    model: UiComment
) {
    val scope = rememberArticleCommentScope(model, {}, ArticleStyle.None)

    JalteVioCard(
        modifier = modifier,
        colors = scope.cardColors()
    ) {
        when (model.commentModel.state) {
            CommentState.VISIBLE -> {
                scope.DefaultCommentCard(
                    model = model,
                    showToolbox = false,
                    showLevel1Link = false
                )
            }

            else -> {
                if (model.userModel.isSelf) {
                    scope.CurrentUserCommentDisabled()
                } else {
                    scope.OtherUserCommentDisabled()
                }
            }
        }
    }
}

/**
 * remember has no keys, so the ArticleCommentScopeInstance is built on the first composition at
 * this call site and reused afterwards. New model, action or articleStyle arguments do not replace
 * the ones it holds.
 */
@Composable
internal fun rememberArticleCommentScope(
    model: UiComment,
    action: (CommentAction) -> Unit,
    articleStyle: ArticleStyle
): ArticleCommentScope {
    return remember {
        ArticleCommentScopeInstance(
            uiComment = model,
            action = action,
            articleStyle = articleStyle
        )
    }
}

/**
 * Lays out a header row, the comment text and an optional toolbox, with spacingM between them and
 * around them.
 */
@Composable
private fun ArticleCommentScope.DefaultCommentCard(
    modifier: Modifier = Modifier,
    expanded: Boolean = true,
    model: UiComment,
    showToolbox: Boolean = true,
    showLevel1Link: Boolean = false
) {
    Column(
        modifier = modifier.padding(AppTheme.dimens.spacingM),
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingM)
    ) {
        Row {
            CommentAuthor(
                modifier = Modifier.weight(1f, fill = true),
                showLevel1Link = showLevel1Link
            )
            LikesAndUnlikes()
        }
        CommentText()

        if (showToolbox) {
            // Branch order matters: the isSelf checks come before the plain expanded and !expanded
            // checks, otherwise the viewer's own comment would get the like, flag and reply
            // controls. The four branches cover every combination, e.g. expanded=false with
            // isSelf=true gives SelfClosedToolbox.
            when {
                expanded && model.userModel.isSelf -> SelfToolbox()
                expanded -> CommentToolbox()
                !expanded && model.userModel.isSelf -> SelfClosedToolbox()
                !expanded -> ClosedConversationCommentToolbox()
            }
        }
    }
}

/**
 * Own comment with a closed toolbox: the only control is the replies toggle, pinned to the start,
 * and nothing is drawn when replyCount is 0.
 */
@Composable
private fun ArticleCommentScope.SelfClosedToolbox(modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxWidth().wrapContentHeight()) {
        if (uiComment.replyCount > 0) {
            ExpandOrCollapseRepliesButton(
                modifier = Modifier.align(Alignment.CenterStart),
                count = uiComment.replyCount,
                expanded = uiComment.expanded,
                onClick = {
                    // Top-level comments expand in place, deeper ones open the thread
                    action(
                        if (uiComment.level < 2) {
                            CommentAction.ExpandOrCollapseReplays(uiComment)
                        } else {
                            CommentAction.OpenThread(uiComment)
                        }
                    )
                }
            )
        }
    }
}

/**
 * Own comment with an open toolbox: the replies toggle is centered and the reply button sits at
 * the end of one Box. isDisabled only switches ReplyButton to highlighted colors, so a click still
 * sends Reply.
 */
@Composable
private fun ArticleCommentScope.SelfToolbox() {
    Box(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
        if (uiComment.replyCount > 0) {
            ExpandOrCollapseRepliesButton(
                modifier = Modifier.align(Alignment.Center),
                count = uiComment.replyCount,
                expanded = uiComment.expanded,
                onClick = {
                    action(
                        if (uiComment.level < 2) {
                            CommentAction.ExpandOrCollapseReplays(uiComment)
                        } else {
                            CommentAction.OpenThread(uiComment)
                        }
                    )
                }
            )
        }
        ReplyButton(
            modifier = Modifier.align(Alignment.CenterEnd),
            onClick = { action(CommentAction.Reply(uiComment)) },
            isDisabled = true
        )
    }
}

/**
 * Toolbox for other users' comments when the card is not expanded: a replies toggle on the left
 * and a flag button on the right, with no vote or reply controls.
 */
@Composable
private fun ArticleCommentScope.ClosedConversationCommentToolbox(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.fillMaxWidth().wrapContentHeight(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // SpaceBetween needs a first child to push the flag to the end, so the zero-width spacer
        // fills that slot when there are no replies.
        if (uiComment.replyCount == 0) {
            HorizontalSpacer(width = 0.dp)
        } else {
            // The label count is the size of the loaded replies list, while replyCount decides
            // whether the button shows at all.
            ExpandOrCollapseRepliesButton(
                count = uiComment.replies.size,
                expanded = uiComment.expanded,
                onClick = {
                    action(
                        if (uiComment.level < 2) {
                            CommentAction.ExpandOrCollapseReplays(uiComment)
                        } else {
                            CommentAction.OpenThread(uiComment)
                        }
                    )
                }
            )
        }

        // isFlagged starts false and is set by the effect after the first frame, then again
        // whenever userActions changes. The click itself does not flip it, so the button turns
        // checked only once the model reports FLAG.
        var isFlagged by remember { mutableStateOf(false) }
        LaunchedEffect(uiComment.commentModel.userActions) {
            isFlagged = uiComment.commentModel.userActions.contains(CommentUserAction.FLAG)
        }
        // Every click sends ReportRequest, whether or not the comment is already flagged; this
        // toolbox has no un-flag action.
        CheckedCircleButton(
            modifier = Modifier.align(Alignment.CenterVertically),
            onClick = { action(CommentAction.ReportRequest(uiComment)) },
            icon = R.drawable.ic_exclamation,
            contentDescription = "Flag",
            colors = when (isFlagged) {
                true -> DefaultCheckedCircleButton.checkedColors()
                false -> DefaultCheckedCircleButton.uncheckedColors()
            }
        )
    }
}

/**
 * Shows the avatar circle next to a column with the author name and posting date.
 */
@Composable
private fun ArticleCommentScope.CommentAuthor(
    modifier: Modifier = Modifier,
    showLevel1Link: Boolean = false
) {
    // IntrinsicSize.Min makes the row as tall as the text column. The avatar box then fills that
    // height, and aspectRatio(1f) makes it square, so the circle is sized by the two text lines.
    Row(
        modifier = modifier.height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingS)
    ) {
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(1f)
                .background(
                    brush = Brush.linearGradient(uiComment.userModel.gradientColors),
                    shape = CircleShape
                )
        ) {
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = uiComment.userModel.initials.uppercase(Locale.ROOT),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.avatar,
                color = AppTheme.colors.text.inverse
            )
        }

        // weight(1f) gives the column the space left after the avatar, which lets the one-line
        // name and date ellipsize. The click handler is chained on only when showLevel1Link is
        // set.
        var authorModifier = Modifier.weight(1f, fill = true).align(Alignment.CenterVertically)
        if (showLevel1Link) {
            authorModifier = authorModifier.clickable {
                action(CommentAction.UsernameClick(uiComment))
            }
        }
        Column(
            modifier = authorModifier,
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingXs)
        ) {
            Text(
                text = uiComment.userModel.name,
                style = AppTheme.typography.author,
                color = colorScheme().primary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                modifier = Modifier.alpha(0.7f),
                text = uiComment.commentModel.postingDateString,
                style = AppTheme.typography.caption,
                color = colorScheme().secondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * Notice for the viewer's own hidden comment: a state-specific message and a button that sends
 * ContentDisabledFindOutWhyButtonClick.
 */
@Composable
private fun ArticleCommentScope.FlaggedDetails() {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.End
    ) {
        // AWAITING_MODERATION and DELETED have their own strings, and every other non-visible
        // state falls back to content_disabled.
        val text = when (uiComment.commentModel.state) {
            CommentState.AWAITING_MODERATION -> stringResource(R.string.content_awaiting_moderation)
            CommentState.DELETED -> stringResource(R.string.content_deleted)
            else -> stringResource(R.string.content_disabled)
        }

        Text(
            text = text,
            style = AppTheme.typography.body,
            color = colorScheme().primary
        )
        VerticalSpacer(height = AppTheme.dimens.spacingS)

        val colors = AppTheme.colors.neutral
        // The background and the button container use the same neutral color, and heightIn caps
        // the button at maxButtonHeight.
        FilledButton(
            modifier = Modifier
                .background(colors.background, RoundedCornerShape(AppTheme.dimens.spacingXs))
                .heightIn(max = AppTheme.dimens.maxButtonHeight),
            onClick = { action(CommentAction.ContentDisabledFindOutWhyButtonClick(uiComment)) },
            colors = ButtonDefaults.buttonColors(
                containerColor = colors.background,
                contentColor = colors.content
            ),
            padding = PaddingValues(
                horizontal = AppTheme.dimens.spacingS,
                vertical = AppTheme.dimens.spacingXs
            )
        ) {
            Text(text = stringResource(R.string.find_out_why))
        }
    }
}

/**
 * Read-only like and dislike totals stacked at the end of the header row. The drawable is passed
 * through LikesCount's level parameter.
 */
@Composable
private fun ArticleCommentScope.LikesAndUnlikes() {
    Column(
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingS),
        horizontalAlignment = Alignment.End
    ) {
        val color = colorScheme().secondary
        LikesCount(
            count = uiComment.commentModel.noOfLikes,
            level = R.drawable.ic_thumbs_up,
            lineColor = color
        )
        LikesCount(
            count = uiComment.commentModel.noOfDislikes,
            level = R.drawable.ic_thumbs_down,
            lineColor = color
        )
    }
}

@Composable
private fun ArticleCommentScope.CommentText() {
    Text(
        text = uiComment.commentModel.text,
        style = AppTheme.typography.caption
    )
}

/**
 * Full toolbox for other users' comments: vote buttons on the left, a replies toggle in the middle
 * when there are replies, and flag plus reply on the right. SpaceBetween spreads the three groups
 * across the width.
 */
@Composable
private fun ArticleCommentScope.CommentToolbox() {
    Row(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val comment = uiComment.commentModel
        Row(
            modifier = Modifier.wrapContentWidth(),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingS)
        ) {
            // Local mirrors of the viewer's votes, false until the effect reads userActions. Both
            // can be true if the model lists both LIKE and DISLIKE.
            var isLiked by remember { mutableStateOf(false) }
            var isDisliked by remember { mutableStateOf(false) }
            LaunchedEffect(comment.userActions) {
                isLiked = comment.userActions.contains(CommentUserAction.LIKE)
                isDisliked = comment.userActions.contains(CommentUserAction.DISLIKE)
            }

            // A checked button sends the matching Remove action, and an unchecked one sends Like
            // or Dislike. The color changes only after the model's userActions change, not on the
            // click itself.
            CheckedCircleButton(
                onClick = {
                    action(
                        if (isLiked) {
                            CommentAction.RemoveLike(uiComment)
                        } else {
                            CommentAction.Like(uiComment)
                        }
                    )
                },
                icon = R.drawable.ic_thumbs_up,
                contentDescription = "Like",
                colors = when (isLiked) {
                    true -> DefaultCheckedCircleButton.checkedColors()
                    false -> DefaultCheckedCircleButton.uncheckedColors()
                }
            )
            CheckedCircleButton(
                onClick = {
                    action(
                        if (isDisliked) {
                            CommentAction.RemoveDislike(uiComment)
                        } else {
                            CommentAction.Dislike(uiComment)
                        }
                    )
                },
                icon = R.drawable.ic_thumbs_down,
                contentDescription = "Dislike",
                colors = when (isDisliked) {
                    true -> DefaultCheckedCircleButton.checkedColors()
                    false -> DefaultCheckedCircleButton.uncheckedColors()
                }
            )
        }

        if (uiComment.replyCount > 0) {
            ExpandOrCollapseRepliesButton(
                count = uiComment.replyCount,
                expanded = uiComment.expanded,
                onClick = {
                    action(
                        if (uiComment.level < 2) {
                            CommentAction.ExpandOrCollapseReplays(uiComment)
                        } else {
                            CommentAction.OpenThread(uiComment)
                        }
                    )
                }
            )
        }

        Row(
            modifier = Modifier.wrapContentWidth(),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingS)
        ) {
            var isFlagged by remember { mutableStateOf(false) }
            LaunchedEffect(comment.userActions) {
                isFlagged = comment.userActions.contains(CommentUserAction.FLAG)
            }

            CheckedCircleButton(
                modifier = Modifier.align(Alignment.CenterVertically),
                onClick = { action(CommentAction.ReportRequest(uiComment)) },
                icon = R.drawable.ic_exclamation,
                contentDescription = "Flag",
                colors = when (isFlagged) {
                    true -> DefaultCheckedCircleButton.checkedColors()
                    false -> DefaultCheckedCircleButton.uncheckedColors()
                }
            )

            // isAuthenticated is true only for a level-2 comment that has replies, which swaps the
            // text button for a round icon. For example, level 2 with replyCount 3 gets the icon,
            // while level 1 with replyCount 3 gets the text button.
            ReplyButton(
                onClick = { action(CommentAction.Reply(uiComment)) },
                isAuthenticated = uiComment.level == 2 && uiComment.replyCount > 0
            )
        }
    }
}

/**
 * The article style's layer scheme is used when layerSchemeOf returns one, and null falls back to
 * the primary colors. background comes before padding, so the stripes cover the padded area too.
 */
@Composable
private fun ArticleCommentScope.CurrentUserCommentDisabled() {
    val colors = layerSchemeOf(articleStyle) ?: AppTheme.colors.primary

    Column(
        modifier = Modifier
            .background(brush = createStripeBrush(colors.background, colors.mutedForeground, 6.dp, 1f))
            .padding(AppTheme.dimens.spacingM),
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingM)
    ) {
        Row {
            CommentAuthor(modifier = Modifier.weight(1f, fill = true))
            FlaggedDetails()
        }
        CommentText()
    }
}

/**
 * Another user's hidden comment shows only the state notice, with no author or text, on a rounded
 * neutral background.
 */
@Composable
private fun ArticleCommentScope.OtherUserCommentDisabled() {
    Box(
        modifier = Modifier
            .background(
                AppTheme.colors.neutral.background,
                RoundedCornerShape(AppTheme.dimens.cornerRadius)
            )
            .padding(
                vertical = AppTheme.dimens.spacingS,
                horizontal = AppTheme.dimens.spacingL
            )
    ) {
        val text = when (uiComment.commentModel.state) {
            CommentState.AWAITING_MODERATION -> stringResource(R.string.content_awaiting_moderation)
            CommentState.DELETED -> stringResource(R.string.content_deleted)
            else -> stringResource(R.string.content_disabled)
        }

        Text(
            text = text,
            style = AppTheme.typography.notice,
            color = AppTheme.colors.neutral.content
        )
    }
}

/**
 * Adds the comment as one item, then, when model.expanded is set and replies exist, adds each
 * reply depth-first right after it, so a reply's own replies appear before its next sibling. Each
 * reply is indented by level times 48.dp, e.g. level 2 gives 96.dp. Replies reuse the same style,
 * action, padding and line color, and the caller's modifier applies to the top item only.
 */
fun LazyListScope.addArticleCommentWithReplies(
    modifier: Modifier = Modifier,
    model: UiComment,
    articleStyle: ArticleStyle = ArticleStyle.None,
    showLevel1Link: Boolean = true,
    action: (CommentAction) -> Unit = {},
    contentPadding: PaddingValues = PaddingValues(start = 0.dp),
    indent: Dp = 0.dp,
    expanded: Boolean = true,
    level: Int = 1,
    lineColor: Color = Color.Gray
) {
    // Lazy list keys must be unique, so no two models emitted into the same list may share a
    // hashCode. The arguments cross over: this function's showLevel1Link becomes the card's
    // expanded, and its expanded becomes the card's showLevel1Link.
    item(key = model.hashCode()) {
        ArticleCommentCard(
            modifier = modifier.padding(contentPadding).animateItem(),
            model = model,
            articleStyle = articleStyle,
            expanded = showLevel1Link,
            action = action,
            horizontalPadding = indent,
            showLevel1Link = expanded,
            lineColor = lineColor,
            level = level
        )
    }

    if (model.expanded && model.replies.isNotEmpty()) {
        // For replies, expanded is true only for the last one. With three replies, index 2 gets
        // true and indexes 0 and 1 get false, and that value reaches the card's link flag through
        // the crossover above.
        model.replies.forEachIndexed { index, reply ->
            addArticleCommentWithReplies(
                modifier = Modifier,
                model = reply,
                articleStyle = articleStyle,
                showLevel1Link = showLevel1Link,
                action = action,
                contentPadding = contentPadding,
                indent = (reply.level * 48).dp,
                expanded = index == model.replies.size - 1,
                level = reply.level,
                lineColor = lineColor
            )
        }
    }
}

/**
 * Offers two looks for the same Reply callback: a round icon when isAuthenticated is true,
 * otherwise a filled text button. isDisabled changes the colors in both branches but never blocks
 * onClick.
 */
@Composable
private fun ReplyButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    isAuthenticated: Boolean = false,
    isDisabled: Boolean = false
) {
    val colors = AppTheme.colors.accent
    when (isAuthenticated) {
        true -> {
            CheckedCircleButton(
                onClick = onClick,
                icon = R.drawable.ic_replay,
                contentDescription = stringResource(R.string.reply),
                colors = if (isDisabled) {
                    DefaultCheckedCircleButton.flippedCheckedColors()
                } else {
                    DefaultCheckedCircleButton.checkedColors()
                }
            )
        }

        false -> {
            val buttonColors = ButtonDefaults.buttonColors(
                containerColor = colors.background,
                contentColor = colors.content
            )
            FilledButton(
                modifier = modifier.height(AppTheme.dimens.buttonHeight),
                onClick = onClick,
                colors = if (isDisabled) highlightedButtonColors(buttonColors) else buttonColors,
                padding = PaddingValues(
                    horizontal = AppTheme.dimens.spacingS,
                    vertical = AppTheme.dimens.spacingXs
                )
            ) {
                Text(text = stringResource(R.string.reply))
            }
        }
    }
}

/**
 * The label reads close while expanded. When collapsed, it uses the replies plural, with count
 * both choosing the plural form and filling the format argument, so count 1 and count 5 can read
 * differently. Accent colors mark the expanded state and muted ones the collapsed state.
 */
@Composable
private fun ExpandOrCollapseRepliesButton(
    modifier: Modifier = Modifier,
    count: Int,
    expanded: Boolean,
    onClick: () -> Unit
) {
    val colors = if (expanded) AppTheme.colors.accent else AppTheme.colors.muted
    val text = if (expanded) {
        stringResource(R.string.close)
    } else {
        pluralStringResource(R.plurals.replies, count, count)
    }

    FilledButton(
        modifier = modifier.height(AppTheme.dimens.buttonHeight),
        onClick = onClick,
        colors = ButtonDefaults.buttonColors(
            containerColor = colors.background,
            contentColor = colors.content
        ),
        padding = PaddingValues(
            horizontal = AppTheme.dimens.spacingS,
            vertical = AppTheme.dimens.spacingXs
        )
    ) {
        Text(text = text)
    }
}

/**
 * Shows one number and one icon sharing a tint. The number is drawn at 70% opacity, and the icon
 * has an empty content description.
 */
@Composable
private fun LikesCount(
    count: Int,
    level: Int,
    lineColor: Color = AppTheme.colors.text.secondary
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingXs),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = count.toString(),
            modifier = Modifier.alpha(0.7f),
            color = lineColor,
            style = AppTheme.typography.caption
        )
        Icon(
            painter = painterResource(level),
            contentDescription = "",
            tint = lineColor
        )
    }
}
