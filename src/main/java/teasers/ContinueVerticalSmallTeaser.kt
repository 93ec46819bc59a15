/*
 * Draws a fixed-size flat card that invites the user to continue with a topic, and reports taps on
 * its arrow button back to the caller. The whole card is an accent-coloured box holding a centred
 * message, built from the section's topic name, and a filled forward-arrow button. Only the button
 * is clickable, and it calls onSectionClick with the same section that was passed in. The default
 * callback does nothing, so a card without a handler still renders but ignores taps.
 */
package teasers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.designsystem.components.FilledButton
import app.express.ExpressTeaserSection
import app.navigation.R
import theme.AppTheme

@Composable
fun ContinueVerticalSmallTeaser(
    section: ExpressTeaserSection,
    onSectionClick: (ExpressTeaserSection) -> Unit = {}
) {
    AppTheme {
        // Width and height come from dimension resources, so the card keeps the same footprint
        // whatever the text length; elevation 0 keeps it flat, and the spacing size doubles as the
        // corner radius.
        Card(
            modifier =
                Modifier
                    .width(dimensionResource(id = R.dimen.horizontal_list_teaser_width))
                    .height(dimensionResource(id = R.dimen.horizontal_list_teaser_height)),
            shape = RoundedCornerShape(AppTheme.sizes.spacing),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            content = {
                Column(
                    Modifier.fillMaxWidth()
                ) {
                    // This box fills the card's full width and height, so the accent colour covers
                    // the whole card and the padding insets the content from every edge.
                    Box(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .fillMaxHeight()
                                .background(AppTheme.colors.accent.background)
                                .padding(AppTheme.sizes.spacing),
                        contentAlignment = Alignment.Center
                    ) {
                        // SpaceAround splits the leftover height evenly around the message and the
                        // button, so both stay spread through the card whether the text is short
                        // or long.
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.SpaceAround,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The string resource is formatted with section.topicName as its
                            // argument, and text that cannot fit ends in an ellipsis instead of
                            // being cut off.
                            Text(
                                text =
                                    stringResource(
                                        R.string.express_continue_card_text,
                                        section.topicName
                                    ),
                                modifier = Modifier.padding(AppTheme.sizes.spacing),
                                color = AppTheme.colors.accent.onBackground,
                                textAlign = TextAlign.Center,
                                overflow = TextOverflow.Ellipsis,
                                style = AppTheme.typography.body
                            )
                            // The button uses the accent colour pair swapped, so its fill matches
                            // the message text against the accent background; the arrow has no
                            // content description, so accessibility services skip it.
                            FilledButton(
                                onClick = { onSectionClick(section) },
                                colors =
                                    ButtonDefaults.buttonColors(
                                        containerColor = AppTheme.colors.accent.onBackground,
                                        contentColor = AppTheme.colors.accent.background
                                    ),
                                content = {
                                    Icon(
                                        imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                                        contentDescription = null
                                    )
                                }
                            )
                        }
                    }
                }
            }
        )
    }
}
