/*
 * Lays out two loading states from theme values: a centred column with a message above a
 * LoadingWheel, and a padded row with the wheel beside caller-supplied text. Colours, type and
 * spacing all come from AppTheme.
 */
package app.designsystem.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import theme.AppTheme

/**
 * The column fills the available width, so its centre alignment places the message and wheel in
 * the horizontal middle; the message comes from attrs.
 */
@Composable
fun LoadingView(
    modifier: Modifier = Modifier,
    attrs: LoadingAttrs = LoadingAttrs.defaults(),
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(AppTheme.sizes.contentPadding),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = attrs.loadingMessage,
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.body,
        )
        // Keeps itemSpacing between the message and the wheel below it.
        VerticalSpacer(height = AppTheme.sizes.itemSpacing)
        LoadingWheel()
    }
}

@Composable
fun HorizontalLoadingView(
    modifier: Modifier = Modifier,
    text: String,
) {
    // spacedBy adds itemSpacing only between the wheel and the text; the row does not fill width,
    // so it wraps its content.
    Row(
        modifier = modifier.padding(AppTheme.sizes.contentPadding),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.sizes.itemSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        LoadingWheel()

        Text(
            text = text,
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.body,
        )
    }
}
