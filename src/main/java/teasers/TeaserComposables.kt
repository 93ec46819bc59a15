/*
 * Supplies shared Compose content for teaser cards, here the body of a continue button. The lambda
 * is typed as a RowScope extension, so it can be handed to any slot that expects row content. It
 * draws the localized continue label followed by a right arrow. Spacing, padding, icon size,
 * typography and colours all come from AppTheme, so the button follows the active theme.
 */
package teasers

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import app.navigation.R
import app.resources.Drawables
import theme.AppTheme

object TeaserComposables {


    /**
     * An inner Row centres the label and arrow vertically and separates them by contentSpacing,
     * whatever arrangement the caller's row uses.
     */
    val continueButtonLambda: @Composable (RowScope.() -> Unit) = {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.contentSpacing),
        ) {
            // Long localized labels are cut off with an ellipsis if they run out of space, rather
            // than pushing the arrow out.
            Text(
                text = stringResource(R.string.express_continue_card_button_text),
                style = AppTheme.typography.button,
                color = AppTheme.colors.button.content,
                modifier = Modifier
                    .padding(AppTheme.dimensions.textPadding),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
            )
            // The contentDescription is null because the arrow is decorative and the label already
            // names the action; the tint keeps it the same colour as the text.
            Image(
                painter = painterResource(id = Drawables.ic_arrow_right),
                contentDescription = null,
                modifier = Modifier
                    .size(AppTheme.dimensions.iconSize),
                colorFilter = ColorFilter.tint(AppTheme.colors.button.content),
            )
        }
    }
}
