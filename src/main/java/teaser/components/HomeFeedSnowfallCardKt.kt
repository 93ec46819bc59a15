/*
 * Shows a card with a title, a decorative snowflake image, a description ending in a bold settings
 * label, a close button and an on/off button. It keeps no state of its own: the caller owns isOn
 * and gets each user action through the callbacks. The toggle button reports the opposite of the
 * current isOn, and its label changes only after the caller passes the new value back in.
 */
package teaser.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import app.designsystem.components.BrandCard
import app.designsystem.components.DefaultButton
import app.designsystem.components.TopAppBarButtonDefaults
import app.resources.Drawables
import app.semantics.withKey
import app.strings.StringRes
import theme.BrandTheme

/**
 * Every parameter has a default, so the card can be called with none; the default callbacks do
 * nothing.
 */
@Composable
fun HomeFeedSnowfallCard(
    isOn: Boolean = false,
    onClose: () -> Unit = {},
    onToggle: (Boolean) -> Unit = {},
) {
    BrandTheme {
        BrandCard(
            backgroundColor = BrandTheme.colorScheme.cardBackground,
        ) {
            // IntrinsicSize.Min sets the row's height to its tallest child's minimum intrinsic
            // height. That lets fillMaxHeight in the right column match the text column, so
            // SpaceBetween can push the close icon to the top and the button to the bottom.
            Row(
                modifier = Modifier.height(IntrinsicSize.Min),
            ) {
                // The weight of 1 gives the text column all the width left after the right column
                // is measured, so long text wraps instead of squeezing the buttons.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(BrandTheme.sizes.medium),
                    verticalArrangement = Arrangement.spacedBy(BrandTheme.sizes.medium),
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(BrandTheme.sizes.small),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = stringResource(StringRes.let_it_snow_title),
                            color = colorScheme.content,
                            style = BrandTheme.typography.title,
                        )
                        // A null contentDescription marks the image as decorative, so
                        // accessibility services skip it.
                        Image(
                            painter = painterResource(Drawables.snowflake),
                            contentDescription = null,
                        )
                    }
                    Text(
                        text = buildAnnotatedString {
                            // The bold label is appended straight after the description with no
                            // separator, so any space between them has to come from the string
                            // resources.
                            append(stringResource(StringRes.let_it_snow_description))
                            withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                                append(stringResource(StringRes.settings_app_theme))
                            }
                        },
                        color = colorScheme.content,
                        style = BrandTheme.typography.metadata,
                    )
                }
                Column(
                    modifier = Modifier.fillMaxHeight(),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // A click only forwards to onClose; the card does not hide itself, so the
                    // caller must stop showing it.
                    IconButton(
                        onClick = onClose,
                        // Marks the close button with its icon id in semantics
                        modifier = Modifier.semantics {
                            withKey(Drawables.ic_close)
                        },
                    ) {
                        Icon(
                            painter = painterResource(Drawables.ic_close),
                            contentDescription = "Dismiss",
                            tint = colorScheme.content,
                        )
                    }

                    // The right column has no padding of its own, so the end padding here keeps
                    // the button off the card's edge.
                    DefaultButton(
                        modifier = Modifier
                            .defaultMinSize(minHeight = BrandTheme.sizes.buttonHeight)
                            .padding(end = BrandTheme.sizes.medium),
                        onClick = { onToggle(!isOn) },
                        padding = TopAppBarButtonDefaults.contentPaddingDefault(),
                    ) {
                        // The label shows the action a click would take, turn_off while on and
                        // turn_on while off.
                        Text(
                            text = stringResource(
                                if (isOn) StringRes.turn_off
                                else StringRes.turn_on
                            ),
                        )
                    }
                }
            }
        }
    }
}
