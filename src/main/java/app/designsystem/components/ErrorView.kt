/*
 * Draws a centered error state from an ErrorAttrs value: a tinted logo, the error message and an
 * optional retry button whose taps go to onRetry.
 */
package app.designsystem.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import app.resources.R
import theme.AppTheme

/**
 * Every parameter has a default, so a bare ErrorView() shows the default attributes with a retry
 * action that does nothing.
 */
@Composable
fun ErrorView(
    modifier: Modifier = Modifier,
    errorAttrs: ErrorAttrs = ErrorAttrs.defaults(),
    onRetry: () -> Unit = {},
) {
    // The large padding is appended after the caller's modifier, so it insets the content within
    // whatever size the caller sets, and spacedBy adds medium gaps only between children.
    Column(
        verticalArrangement = Arrangement.spacedBy(AppTheme.sizes.paddingMedium),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
            .padding(AppTheme.sizes.paddingLarge)
    ) {
        // The null contentDescription marks the logo as decorative for accessibility, and the tint
        // recolors it to the primary content color.
        Image(
            modifier = Modifier.size(dimensionResource(R.dimen.placeholder_logo_large_height)),
            painter = painterResource(R.drawable.ic_app_logo_no_background),
            contentDescription = null,
            colorFilter = ColorFilter.tint(AppTheme.colors.content.primary),
        )
        Text(
            text = errorAttrs.errorMessage,
            color = AppTheme.colors.content.primary,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body,
        )
        // The retry button is only shown when the attributes ask for it
        if (errorAttrs.showRetryButton) {
            FilledButton(onClick = onRetry) {
                Text(
                    text = errorAttrs.retryMessage,
                )
            }
        }
    }
}
