/*
 * Renders an announcement card: a rounded, themed box holding a row with the title and message on
 * the left and a close icon above an action button on the right. The caller passes string resource
 * ids for the text and two callbacks, one for the close icon and one for the button; both default
 * to doing nothing. The card keeps no state of its own, so whether it is shown is decided entirely
 * by the caller. All colors, sizes and text styles are read from AppTheme inside the AppTheme
 * wrapper the function applies itself.
 */
package messagecenter.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import messagecenter.R
import theme.AppTheme

/**
 * Both resource ids are resolved with stringResource during composition, so each must name a
 * string resource.
 */
@Composable
fun MessageCenterAnnouncement(
    modifier : Modifier = Modifier,
    @StringRes titleRes: Int,
    @StringRes messageRes: Int,
    onCloseClick: () -> Unit = {},
    onButtonclick: () -> Unit = {},
) {
    AppTheme {
        // The background uses the same rounded shape, so the fill follows the corners, and
        // wrapContentHeight lets the card grow with its text.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(
                    AppTheme.colors.announcement.primary,
                    RoundedCornerShape(AppTheme.dimens.cornerRadius)
                )
        ) {
            // IntrinsicSize.Min ties the row height to its children's minimum intrinsic heights,
            // so the right-hand Box's fillMaxHeight matches the text column and the button can be
            // placed along its bottom edge.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min)
            ) {
                // weight(1f) gives the text the width left after the right-hand column is
                // measured, so long text wraps instead of pushing the icon and button off the
                // card; the larger end padding keeps it apart from them.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(
                            start = AppTheme.dimens.paddingMedium,
                            top = AppTheme.dimens.paddingMedium,
                            bottom = AppTheme.dimens.paddingMedium,
                            end = AppTheme.dimens.paddingLarge
                        )
                ) {
                    Text(
                        text = stringResource(id = titleRes),
                        color = AppTheme.colors.announcement.secondary,
                        style = AppTheme.typography.announcementTitle,
                    )

                    // The gap between title and message reuses paddingMedium, the same value as
                    // the column's outer padding.
                    Spacer(modifier = Modifier.height(AppTheme.dimens.paddingMedium))

                    Text(
                        text = stringResource(id = messageRes),
                        color = AppTheme.colors.announcement.secondary,
                        style = AppTheme.typography.announcementBody
                    )

                }

                // Close icon sits at the top, the action button at the bottom of the same column
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 16.dp),
                    contentAlignment = Alignment.TopEnd
                ) {
                    // The close icon is tinted with the same secondary color as the text.
                    IconButton(
                        onClick = onCloseClick,
                        modifier = Modifier.align(Alignment.TopEnd)
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_close),
                            contentDescription = "close announcement button",
                            tint = AppTheme.colors.announcement.secondary
                        )
                    }

                    // contentPadding sets only start and end, so the button's top and bottom
                    // content padding become zero, while the end padding insets the button from
                    // the card's right edge.
                    Button(
                        onClick = onButtonclick,
                        modifier = Modifier
                            .height(AppTheme.dimens.buttonHeight)
                            .padding(end = AppTheme.dimens.paddingMedium)
                            .align(Alignment.BottomEnd),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = AppTheme.colors.button.primary
                        ),
                        contentPadding = PaddingValues(
                            start = AppTheme.dimens.buttonPadding,
                            end = AppTheme.dimens.buttonPadding
                        )
                    ) {
                        // The label is a literal and does not change with titleRes or messageRes.
                        Text(
                            text = "To VeloChat",
                            color = AppTheme.colors.announcement.secondary
                        )
                    }
                }
            }
        }
    }
}
