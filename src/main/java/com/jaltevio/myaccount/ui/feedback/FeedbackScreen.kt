/*
 * Builds a scrollable feedback screen of three cards (editorial feedback, commenting help and app
 * feedback) and turns their button clicks into `FeedbackEvent` values. `FeedbackScreen` supplies
 * the theme, the top app bar and the `Scaffold` insets. It then passes the padded modifier and one
 * `onEvent` callback to `FeedbackScreenContent`, which wraps that callback in a separate lambda
 * for each button. Only the scroll position is remembered here. Clicks go back to the caller
 * through `onEvent`, and the navigation icon goes through `onBack`.
 */
package com.jaltevio.myaccount.ui.feedback

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import app.designsystem.components.FilledButton
import app.designsystem.components.TextButton
import app.designsystem.components.filledTopAppBar
import app.resources.R
import app.settings.settingCard
import app.settings.settingCardWithAction
import modifiers.screenContent
import theme.JalteVioTheme

/**
 * Both callbacks default to no-op lambdas, so calling this with no arguments draws the full screen
 * but its buttons and navigation icon do nothing.
 */
@OptIn(ExperimentalComposeUiApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun FeedbackScreen(
    onBack: () -> Unit = {},
    onEvent: (FeedbackEvent) -> Unit = {}
) {
    // The theme wraps the `Scaffold` so that the `JalteVioTheme.colors` and `JalteVioTheme.sizes`
    // values read below resolve inside it.
    JalteVioTheme {
        // The `padding` given to the content lambda carries the `Scaffold` insets, including the
        // top bar's height, so applying it to the content keeps the first card from being drawn
        // under the bar.
        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                // Exposes the test tags below as resource ids for UI automation
                .semantics { testTagsAsResourceId = true },
            topBar = {
                filledTopAppBar(
                    title = stringResource(R.string.feedback),
                    onNavigationClick = onBack
                )
            },
            containerColor = JalteVioTheme.colors.background.primary
        ) { padding ->
            FeedbackScreenContent(
                modifier = Modifier.padding(padding).screenContent(),
                onEvent = onEvent
            )
        }
    }
}

@Composable
fun FeedbackScreenContent(
    modifier: Modifier = Modifier,
    onEvent: (FeedbackEvent) -> Unit = {}
) {
    // The caller's modifier comes first, so the `Scaffold` padding and `screenContent()` wrap the
    // tagged, scrollable column; `verticalScroll` lets the three cards exceed the screen height.
    Column(
        modifier = modifier
            .testTag("feedback")
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(JalteVioTheme.sizes.itemSpacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each card gets its own test tag so UI tests can find it by resource id.
        EditorialFeedbackItem(
            modifier = Modifier.testTag("editorialFeedback"),
            onSendEmailClick = { onEvent(FeedbackEvent.BeginEditorialFeedbackClicked) }
        )
        // This card maps two buttons to two different events: one for opening the house rules and
        // one for emailing the commenting team.
        CommentingHelpItem(
            modifier = Modifier.testTag("commentingHelp"),
            onHouseRulesClick = { onEvent(FeedbackEvent.OpenCommentingHouseRules) },
            onSendEmailClick = { onEvent(FeedbackEvent.CommentingHelpEmailClicked) }
        )
        AppFeedbackItem(
            modifier = Modifier.testTag("appFeedback"),
            onFeedbackEmailClick = { onEvent(FeedbackEvent.AppFeedbackEmailClicked) }
        )
    }
}

/**
 * Shows a single-action card whose one button reports the editorial email click.
 */
@Composable
fun EditorialFeedbackItem(
    modifier: Modifier = Modifier,
    onSendEmailClick: () -> Unit
) {
    settingCardWithAction(
        modifier = modifier,
        title = stringResource(R.string.feedback_editorial_title),
        description = stringResource(R.string.feedback_editorial_description),
        actionText = stringResource(R.string.feedback_email_editorial),
        action = onSendEmailClick
    )
}

@Composable
fun CommentingHelpItem(
    modifier: Modifier = Modifier,
    onHouseRulesClick: () -> Unit,
    onSendEmailClick: () -> Unit
) {
    // `settingCard` is given a content lambda here instead of an `actionText`/`action` pair
    // because this card needs two buttons.
    settingCard(
        modifier = modifier,
        title = stringResource(R.string.feedback_commenting_title),
        description = stringResource(R.string.feedback_commenting_description)
    ) {
        // `SpaceBetween` places the house-rules text button at the start of the row and the email
        // button at the end.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            TextButton(
                onClick = onHouseRulesClick,
                content = { Text(text = stringResource(R.string.feedback_commenting_house_rules)) }
            )
            FilledButton(
                onClick = onSendEmailClick,
                content = { Text(text = stringResource(R.string.feedback_email_commenting_team)) }
            )
        }
    }
}

/**
 * Follows the same single-action pattern as `EditorialFeedbackItem`, with its own strings and its
 * own click callback.
 */
@Composable
fun AppFeedbackItem(
    modifier: Modifier = Modifier,
    onFeedbackEmailClick: () -> Unit
) {
    settingCardWithAction(
        modifier = modifier,
        title = stringResource(R.string.feedback_app_feedback),
        description = stringResource(R.string.feedback_app_feedback_description),
        actionText = stringResource(R.string.feedback_email_app_team),
        action = onFeedbackEmailClick
    )
}
