/*
 * Composables for a bottom bar where the user writes and sends a comment on an article, or a reply
 * to an existing comment. PostCommentBottomBar shows the plain PostComment input when replyTo is
 * null. Otherwise it shows PostReplay, which stacks a ReceiverCommentDetails header above the same
 * input. The draft text lives inside PostComment and is handed to onPostClick together with the
 * reply target. While logged out, presses on the field or the send button go to onUserInteraction
 * instead, and the caller-owned FocusRequester lets outside code move focus into the field.
 */
package articlecomments.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.comment.UiComment
import app.designsystem.components.JalteVioTextField
import app.designsystem.components.HorizontalSpacer
import app.designsystem.components.defaultKeyboardOptions
import app.theme2.LayerScheme
import theme.AppTheme
import app.resources.Drawables
import com.solrodor.news.R.drawable as ArticleCommentDrawables
import com.solrodor.news.R.string as ArticleCommentStrings

/**
 * An edit longer than this is rejected whole: if a paste would make the text 1801 characters, the
 * previous text stays unchanged rather than being cut to 1800.
 */
private const val MAX_COMMENT_LENGTH = 1800

@Composable
fun PostCommentBottomBar(
    modifier: Modifier = Modifier,
    onPostClick: (String, UiComment?) -> Unit = { _, _ -> },
    isLoggedOut: Boolean = false,
    onUserInteraction: () -> Unit = { },
    replyTo: UiComment? = null,
    focusRequester: FocusRequester,
    colorScheme: LayerScheme = AppTheme.colors.neutralOnDark,
    onFocusLoss: () -> Unit = { }
) {
    // Each branch composes PostComment at a different place in the composition, so a draft typed
    // in one mode is not carried over when replyTo switches between null and non-null.
    if (replyTo == null) {
        PostComment(
            modifier = modifier,
            isLoggedOut = isLoggedOut,
            onUserInteraction = onUserInteraction,
            focusRequester = focusRequester,
            onPostClick = onPostClick,
            colorScheme = colorScheme,
        )
    } else {
        // onFocusLoss is wired in as onDetailsClick, so it runs when the close icon on the reply
        // header is tapped and also after each reply is posted.
        PostReplay(
            modifier = modifier,
            isLoggedOut = isLoggedOut,
            onUserInteraction = onUserInteraction,
            onPostClick = onPostClick,
            replyTo = replyTo,
            focusRequester = focusRequester,
            colorScheme = colorScheme,
            onDetailsClick = onFocusLoss,
        )
    }
}



/**
 * The replyTo default of null is what the non-reply branch relies on, so a plain post calls
 * onPostClick(text, null).
 */
@Composable
private fun PostComment(
    modifier: Modifier,
    isLoggedOut: Boolean,
    onUserInteraction: () -> Unit,
    focusRequester: FocusRequester,
    onPostClick: (String, UiComment?) -> Unit,
    colorScheme: LayerScheme,
    replyTo: UiComment? = null
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(colorScheme.fill)
            .padding(AppTheme.sizes.small),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.sizes.medium),
    ) {
        // rememberSaveable keeps the draft across recomposition and saved-state restoration; the
        // draft is cleared only after a successful send.
        val commentText = rememberSaveable { mutableStateOf("") }
        val focusManager = LocalFocusManager.current

        // While logged out, a press on the field is reported instead of starting to edit
        val interactionSource = if (isLoggedOut) {
            // remember keeps one source across recompositions, so the LaunchedEffect keyed on it
            // is not cancelled and restarted each time.
            remember { MutableInteractionSource() }
        } else null

        // When logged in, the source is null, no collector runs, and the text field receives a
        // null interactionSource.
        interactionSource?.let { interactionSource ->
            LaunchedEffect(interactionSource) {
                interactionSource.interactions.collect { interaction ->
                    if (interaction is PressInteraction.Press) {
                        onUserInteraction()
                        // Focus is cleared right after the press so that a logged-out user does
                        // not end up editing the field.
                        focusManager.clearFocus()
                    }
                }
            }
        }

        // The field is focusable only when logged in, because interactionSource is null only then;
        // the clickable asks the shared requester for focus on each tap.
        JalteVioTextField(
            modifier = Modifier
                .weight(1f)
                .heightIn(min = 40.dp, max = 120.dp)
                .clickable { focusRequester.requestFocus() }
                .focusRequester(focusRequester)
                .focusable(enabled = interactionSource == null),
            value = commentText.value,
            onValueChange = {
                if (it.length <= MAX_COMMENT_LENGTH) {
                    // Accepting the value only up to the limit keeps the state at 1800 characters
                    // or fewer at all times.
                    commentText.value = it
                }
            },
            placeholder = stringResource(ArticleCommentStrings.your_comment),
            keyboardOptions = defaultKeyboardOptions.copy(imeAction = ImeAction.Done),
            interactionSource = interactionSource,
        )

        CheckedCircleButton(
            onClick = {
                if (isLoggedOut) onUserInteraction()
                else if (commentText.value.isNotEmpty()) {
                    // Empty text is ignored, but text of only spaces is still posted, since only
                    // isNotEmpty is checked.
                    onPostClick(
                        commentText.value,
                        replyTo
                    )
                    // The text is cleared after the callback, so onPostClick receives the typed
                    // value before it is reset.
                    commentText.value = ""
                    focusManager.clearFocus()
                }
            },
            icon = ArticleCommentDrawables.ic_arrow_up,
            contentDescription = "Send comment",
            size = AppTheme.sizes.iconButton,
        )
    }
}

/**
 * Reply header: a "reply to" label with the author's name, a one-line preview of the comment being
 * answered, and a close icon that calls onClick.
 */
@Composable
fun ReceiverCommentDetails(
    comment: UiComment,
    onClick: () -> Unit = {},
    colorScheme: LayerScheme,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = AppTheme.sizes.small, horizontal = AppTheme.sizes.medium),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.sizes.small),
    ) {

        Column(
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically)
        ) {
            Row {
                Text(
                    text = stringResource(ArticleCommentStrings.reply_to),
                    color = colorScheme.text,
                    style = AppTheme.typography.caption
                )
                HorizontalSpacer(width = AppTheme.sizes.small)
                Text(
                    text = comment.userModel.name,
                    color = colorScheme.text,
                    style = AppTheme.typography.captionBold
                )
            }
            // Long comment text is cut to a single ellipsized line so the header keeps a fixed
            // height.
            Text(
                text = comment.commentModel.text,
                color = colorScheme.text,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.bodySmall
            )
        }
        // The close button is fixed at 24dp and pinned to the top of the row, not centred like the
        // text column.
        IconButton(
            onClick = onClick,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.Top)
        ) {
            Icon(
                painter = painterResource(Drawables.ic_close),
                contentDescription = "",
                tint = colorScheme.foreground
            )
        }
    }
}


@Composable
fun PostReplay(
    modifier: Modifier,
    isLoggedOut: Boolean,
    onUserInteraction: () -> Unit,
    onPostClick: (String, UiComment?) -> Unit,
    replyTo: UiComment,
    focusRequester: FocusRequester,
    colorScheme: LayerScheme,
    onDetailsClick: () -> Unit = {},
) {
    Column(
        modifier = modifier.then(Modifier.background(colorScheme.fill))
    ) {
        ReceiverCommentDetails(
            comment = replyTo,
            onClick = onDetailsClick,
            colorScheme = colorScheme
        )
        PostComment(
            modifier = Modifier,
            isLoggedOut = isLoggedOut,
            onUserInteraction = onUserInteraction,
            focusRequester = focusRequester,
            onPostClick = { text, comment ->
                onPostClick(text, comment)
                onDetailsClick()
            },
            colorScheme = colorScheme,
            replyTo = replyTo,
        )
    }
}
