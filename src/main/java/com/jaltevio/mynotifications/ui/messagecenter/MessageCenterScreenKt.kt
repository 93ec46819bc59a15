/*
 * Renders the message center screen from a view model's state. MessageCenterScreen collects
 * uiState and builds a Scaffold with a title bar, a bottom bar shown only when system
 * notifications are enabled, and content chosen by NotificationCenterScreenContent. That content
 * shows a spinner while loading, an empty view when the list is empty, and the list otherwise. The
 * bottom bar's outlined action sets the local isDismissed flag and calls markArticlesAsRead. A
 * LaunchedEffect keyed on the list then reports the notifications as shown and clears the flag
 * again.
 */
package com.jaltevio.mynotifications.ui.messagecenter

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch

import messagecenter.compose.MessageCenterEmptyList
import messagecenter.compose.MessageCenterList

import app.designsystem.components.BorderColors
import app.designsystem.components.FilledButton
import app.designsystem.components.HorizontalSpacer
import app.designsystem.components.OutlinedButton
import app.designsystem.components.filledTopAppBar

import resources.R
import theme.JalteVioTheme
import com.jaltevio.mynotifications.ui.messagecenter.MessageCenterState.CenterCommentReply
import com.jaltevio.mynotifications.ui.messagecenter.MessageCenterState.CenterCommentVote

/**
 * Stateless, so previews and callers pass uiState and callbacks directly; only the article id of a
 * clicked notification reaches onNotificationClick.
 */
@Composable
internal fun NotificationCenterScreenContent(
    modifier: Modifier = Modifier,
    uiState: MessageCenterState,
    onNotificationClick: (String) -> Unit = { _ -> },
    onItemClick: (CenterCommentReply) -> Unit = {},
    onItemAction: (CenterCommentVote) -> Unit = {},
) {
    // Branch order matters: isLoading is checked first, so a non-empty list stays hidden during a
    // full refresh, and the announcement is still passed to the empty view.
    when {
        uiState.isLoading -> ScrollableFullscreenBox(modifier, Alignment.Center) { CircularProgressIndicator() } // We're fully refreshing

        uiState.notificationsList.isEmpty() -> ScrollableFullscreenBox(modifier) { MessageCenterEmptyList(uiState.announcement) } // No notifications

        else -> MessageCenterList(
            modifier,
            uiState.notificationsList,
            { onNotificationClick(it.articleId) },
            { onItemClick(it) }, { onItemAction(it) },
            uiState.announcement,
        )
    }
}

/**
 * Gives the spinner and the empty view the same scrolling, full-size container as the list path;
 * the scroll state is remembered per call site, so the position survives recomposition.
 */
@Composable
internal fun ScrollableFullscreenBox(
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.TopStart,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        contentAlignment = alignment,
    ) { content() }
}

/**
 * The two side spacers and buttonWeight share the row's width by weight, after the fixed
 * HorizontalSpacer. With both flags true the weights are 0.3+0.25+0.25+0.3 = 1.1, so each button
 * gets about 23%. With one flag true they are 0.3+1+1+0.3 = 2.6, so each gets about 38%. With
 * neither, there are no spacers and the buttons split the row evenly.
 */
@Composable
private fun NotificationCenterBottomBar(
    modifier: Modifier = Modifier,
    hasUnread: Boolean,
    isLoading: Boolean,
    isEnabled: Boolean,
    onFilledAction: () -> Unit,
    onOutlinedAction: () -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(JalteVioTheme.colors.neutral.background)
            .padding(JalteVioTheme.sizes.spacing),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both buttons shrink while loading with unread items
        val buttonWeight = if (hasUnread && isLoading) {
            0.25f
        } else {
            1f
        }

        // Uses the same condition as the trailing spacer, so the buttons stay centred.
        if (isLoading || hasUnread) {
            Spacer(Modifier.weight(0.3f))
        }

        OutlinedButton(
            modifier = Modifier
                .weight(buttonWeight),
            enabled = isEnabled,
            onClick = onOutlinedAction,
            outlineColor = BorderColors(
                JalteVioTheme.colors.brand.primary,
                JalteVioTheme.colors.neutral.secondary,
            ),
            content = {
                Text(
                    text = stringResource(R.string.message_center_mark_as_read_text),
                    modifier = Modifier.alpha(1f),
                    color = if (isEnabled) {
                        // The text colour follows isEnabled, using the same two colours that are
                        // passed to BorderColors for the outline.
                        JalteVioTheme.colors.brand.primary
                    } else {
                        JalteVioTheme.colors.neutral.secondary
                    },
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            },
        )

        HorizontalSpacer(width = JalteVioTheme.sizes.spacing)

        // No enabled flag is passed, unlike the outlined button, so isEnabled does not affect this
        // button.
        FilledButton(
            modifier = Modifier
                .weight(buttonWeight),
            onClick = { onFilledAction() },
            content = MessageCenterComposables.filledButtonLambda,
        )

        if (isLoading || hasUnread) {
            Spacer(Modifier.weight(0.3f))
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MessageCenterScreen(
    messageCenterViewModel: MessageCenterViewModel = hiltViewModel(),
    onBackClicked: () -> Unit = {},
    onArticleOpen: (String) -> Unit = {},
    onReplyClicked: (CenterCommentReply) -> Unit = {},
    onVoteClicked: (CenterCommentVote) -> Unit = {},
    onManageNotificationsClicked: () -> Unit = {},
    isTabletDevice: Boolean,
    isSystemNotificationsEnabled: Boolean,
) {
    val viewModel = messageCenterViewModel
    // The theme wraps the whole screen because the bottom bar and content read JalteVioTheme
    // colours and sizes.
    JalteVioTheme {
        // isExpanded is a key of the effect below; the vote action sets it to false.
        var isExpanded by remember { mutableStateOf(false) }
        // Held with remember, not rememberSaveable, so it resets to false when the composition is
        // recreated.
        var isDismissed by remember { mutableStateOf(false) }

        // Collects only while the lifecycle is at least STARTED, so state emitted in the
        // background is picked up on return.
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()

        // Also runs on the first composition, so onNotificationsShown fires once on entry and
        // again whenever a new list instance or a changed isExpanded restarts the effect.
        LaunchedEffect(uiState.notificationsList, isExpanded) {
            viewModel.onNotificationsShown()
            isDismissed = false
        }

        // The vote action below uses this scope to launch refresh without blocking the click. The
        // vote is forwarded right after the launch, not after refresh finishes, and the launched
        // job is cancelled when this composable leaves the composition.
        val coroutineScope = rememberCoroutineScope()

        // isTraversalGroup makes accessibility services visit the whole screen as one group,
        // covering the top bar, content and bottom bar.
        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .semantics { isTraversalGroup = true },
            topBar = {
                filledTopAppBar(
                    title = stringResource(R.string.message_center_title),
                    onNavigationClick = onBackClicked,
                )
            },
            bottomBar = {
                if (isSystemNotificationsEnabled) {
                    // hasUnread is true until the outlined action (mark as read, which clears the
                    // list) sets isDismissed, and the effect above resets it on the next list
                    // update; the narrower, centred buttons are the tablet layout.
                    NotificationCenterBottomBar(
                        hasUnread = !isDismissed,
                        isLoading = isTabletDevice,
                        isEnabled = uiState.notificationsList.isNotEmpty(),
                        onFilledAction = onManageNotificationsClicked,
                        onOutlinedAction = { isDismissed = true; viewModel.markArticlesAsRead() },
                    )
                }
            },
            containerColor = JalteVioTheme.colors.neutral.background,
            content = { padding ->
                NotificationCenterScreenContent(
                    modifier = Modifier.padding(padding),
                    uiState = uiState,
                    onNotificationClick = onArticleOpen,
                    onItemClick = onReplyClicked,
                    onItemAction = { vote ->
                        isExpanded = false
                        coroutineScope.launch { viewModel.refresh() }
                        onVoteClicked(vote)
                    },
                )
            },
        )
    }
}
