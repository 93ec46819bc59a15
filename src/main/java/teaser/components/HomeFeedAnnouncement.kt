/*
 * Draws a home-feed announcement card: a rounded panel in the announcement surface color, holding
 * a title, an optional icon after it, a description and a close button at the top end. The title
 * and description come from string resource ids on the model. The close button is the only element
 * wired to onClick, so the card body itself is not clickable. All content sits inside
 * ProvideAppTheme(false), and every color, size and text style is read from AppTheme.
 */
package teaser.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.article.ui.HomeFeedItem
import resources.R
import theme.AppTheme
import theme.JalteVioTheme as ProvideAppTheme

/**
 * onClick defaults to an empty lambda, so a caller that omits it gets a close button that does
 * nothing when pressed.
 */
@Composable
fun HomeFeedAnnouncement(
    model: HomeFeedItem.AnnouncementItem,
    onClick: () -> Unit = {}
) {
    ProvideAppTheme(false) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    AppTheme.colors.announcement.surface,
                    RoundedCornerShape(AppTheme.sizes.cornerRadius)
                )
        ) {
            // Top alignment keeps the close button level with the title, however many lines the
            // description wraps to.
            Row(
                verticalAlignment = Alignment.Top,
                modifier = Modifier.fillMaxWidth()
            ) {
                // With weight(1f), the text column takes the width left after the close button, so
                // long text wraps instead of pushing the button off the card. It has no end
                // padding because the button sits on that side.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(
                            start = AppTheme.sizes.spacing,
                            top = AppTheme.sizes.spacing,
                            bottom = AppTheme.sizes.spacing
                        )
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(model.titleId),
                            color = AppTheme.colors.announcement.onBackground,
                            style = AppTheme.typography.title
                        )
                        // When titleIconRes is null, neither the spacer nor the icon is emitted,
                        // so the title ends flush. The icon is decorative, with a null
                        // description, and is sized from the spacing value.
                        model.titleIconRes?.let { iconRes ->
                            Spacer(Modifier.width(AppTheme.sizes.iconSpacing))
                            Icon(
                                painter = painterResource(iconRes),
                                contentDescription = null,
                                modifier = Modifier.size(AppTheme.sizes.spacing),
                                tint = AppTheme.colors.announcement.onBackground
                            )
                        }
                    }
                    Spacer(Modifier.height(AppTheme.sizes.paragraphSpacing))
                    Text(
                        text = stringResource(model.descriptionId),
                        color = AppTheme.colors.announcement.onBackground,
                        style = AppTheme.typography.body
                    )
                }
                IconButton(onClick = onClick) {
                    Icon(
                        painter = painterResource(R.drawable.ic_close),
                        contentDescription = "Close",
                        tint = AppTheme.colors.announcement.onBackground
                    )
                }
            }
        }
    }
}
