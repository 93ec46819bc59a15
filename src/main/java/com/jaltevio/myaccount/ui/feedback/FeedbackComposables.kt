/*
 * Keeps composable lambdas as reusable values: a preview that shows FeedbackScreen with its
 * default arguments, and two blocks of localized button labels, the second styled with the theme's
 * button typography.
 */
package com.jaltevio.myaccount.ui.feedback

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import myaccount.R
import theme.AppTheme

internal object FeedbackComposables {
    val previewContent = @Composable {
        FeedbackScreen()
    }

    /**
     * The RowScope receiver fits slots that lay their content out in a Row, such as Material3
     * button content.
     */
    val emailTeamButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.feedback_email_commenting_team))
    }

    val commentingRulesButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.feedback_commenting_rules), style = AppTheme.typography.buttonLabel)
    }
}
