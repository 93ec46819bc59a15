/*
 * Holds the slot lambdas for the clear-history dialog, each reading its text from string resources
 * and its style from AppTheme. The button labels take RowScope because TextButton lays out its
 * content in a row, while the title and message slots take no scope.
 */
package ixtetro.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.ArticlesReadHistoryStrings
import theme.AppTheme

object ClearReadingHistoryDialogComposables {
    /**
     * The button labels set the dialog button colour themselves instead of using the colour
     * TextButton would supply.
     */
    val ClearButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(ArticlesReadHistoryStrings.articles_reading_history_clear),
            style = AppTheme.typography.dialogButton,
            color = AppTheme.colors.dialog.button,
        )
    }

    val NoThanksButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(ArticlesReadHistoryStrings.articles_reading_history_no_thanks),
            style = AppTheme.typography.dialogButton,
            color = AppTheme.colors.dialog.button,
        )
    }

    /**
     * No colour is passed here, so the title and message rely on the content colours the dialog
     * supplies.
     */
    val TitleLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(ArticlesReadHistoryStrings.articles_reading_history_clear_dialog_title),
            style = AppTheme.typography.dialogText,
        )
    }

    val MessageLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(ArticlesReadHistoryStrings.articles_reading_history_clear_dialog_message),
            style = AppTheme.typography.dialogText,
        )
    }

    /**
     * Renders the dialog with its default no-op callbacks, for previews.
     */
    val PreviewLambda: @Composable () -> Unit = {
        ClearReadingHistoryDialog()
    }
}
