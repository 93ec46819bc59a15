/*
 * Draws a floating pill-shaped notification for the progress of posting a comment.
 * PostCommentNotificationBox turns a PostCommentNotificationState into text, icon, colours and an
 * ongoing flag. ActionStateFloatingNotification renders these as a centred row holding a label and
 * then either a spinner or an icon.
 */
package articlecomments.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.theme2.LayerScheme
import theme.AppTheme
import app.designsystem.components.ComponentSize
import app.designsystem.components.LoadingWheel
import app.designsystem.components.LoadingWheelConfiguration

@Composable
fun ActionStateFloatingNotification(
    modifier: Modifier = Modifier,
    @StringRes textRes: Int,
    @DrawableRes iconRes: Int,
    isOngoing: Boolean = false,
    colorScheme: LayerScheme,
) {
    // The full-width padded box gives the row room to centre with a gap from the screen edges.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(AppTheme.dimensions.spacing)
    ) {
        // Background comes before padding in the chain, so the rounded colour also fills the
        // padded space around the content.
        Row(
            modifier = Modifier
                .align(Alignment.Center)
                .background(colorScheme.background, RoundedCornerShape(AppTheme.dimensions.cornerRadius))
                .padding(AppTheme.dimensions.spacing),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.spacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val text = stringResource(textRes)
            Text(text = text, color = colorScheme.fill, style = AppTheme.typography.label)

            // While ongoing, the spinner replaces the icon and iconRes is never read, which lets
            // Ongoing keep its -1 default.
            if(isOngoing){
                // The track takes the pill's background colour, so only the moving arc stands out.
                LoadingWheel(
                    configuration = LoadingWheelConfiguration.defaults()
                        .copy(style = ComponentSize.Medium, color = colorScheme.fill, trackColor = colorScheme.background)
                )
            } else {
                Icon(painter = painterResource(id = iconRes), contentDescription = null, tint = colorScheme.fill)
            }
        }
    }
}

@Composable
fun PostCommentNotificationBox(
    modifier: Modifier = Modifier,
    state: PostCommentNotificationState,
) {
    // colorScheme is a composable lambda, so it is invoked here during composition to read the
    // theme.
    val colorScheme = state.colorScheme()
    ActionStateFloatingNotification(
        modifier = modifier,
        textRes = state.text,
        iconRes = state.iconRes,
        isOngoing = state is PostCommentNotificationState.Ongoing,
        colorScheme = colorScheme
    )
}
