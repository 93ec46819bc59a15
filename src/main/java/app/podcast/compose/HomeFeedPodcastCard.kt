/*
 * Draws a tappable podcast episode card for the home feed in one of two fixed-size layouts.
 * HomeFeedPodcastCard looks up a drawable id for the given audience and passes it, with every
 * other argument, to the landscape or portrait layout depending on isLandscape. Each layout shows
 * artwork loaded by Glide with a gradient image drawn over it, then a details area holding the
 * title, description and age text. The looked-up id is used only as the artwork's failure
 * placeholder. Two private helpers draw the duration pill and lock badge that both layouts share,
 * using the pill colors from AppTheme.
 */
package app.podcast.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import android.graphics.drawable.ColorDrawable
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.features.Audience
import app.view.extensions.getFlavoredDrawableId
import app.resources.Drawables
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import theme.AppTheme

/**
 * Entry point that picks the layout. The audience value is used only to choose the failure
 * drawable; all other arguments are forwarded to the chosen layout unchanged.
 */
@Composable
fun HomeFeedPodcastCard(
    title: String,
    description: String,
    duration: String,
    timeAgo: String,
    isLocked: Boolean,
    imageUrl: String? = null,
    onClick: () -> Unit = {},
    isLandscape: Boolean,
    theme: Audience
) {
    AppTheme {
        // Asks the current context for an Int drawable id, based on ic_header_podcast and the
        // audience. The id is not drawn directly: each layout receives it as `play` and hands it
        // to Glide as the image shown when loading fails.
        val play = LocalContext.current.getFlavoredDrawableId(
            Drawables.ic_header_podcast,
            theme
        )
        // The choice rests on the isLandscape flag alone. When the flag is false, the portrait
        // layout is used.
        when {
            isLandscape -> {
                HomeFeedPodcastLandscapeCard(
                    title,
                    description,
                    duration,
                    timeAgo,
                    isLocked,
                    imageUrl,
                    onClick,
                    play
                )
            }
            else -> {
                HomeFeedPodcastPortraitCard(
                    title,
                    description,
                    duration,
                    timeAgo,
                    isLocked,
                    imageUrl,
                    onClick,
                    play
                )
            }
        }
    }
}

/**
 * A wide card, 395 by 150 dp. The artwork takes a fixed 160 dp strip on the left. Because the
 * details column is weighted, it gets the remaining 235 dp of width before its own padding.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun HomeFeedPodcastLandscapeCard(
    title: String,
    description: String,
    duration: String,
    timeAgo: String,
    isLocked: Boolean,
    imageUrl: String? = null,
    onClick: () -> Unit = {},
    play: Int
) {
    AppTheme {
        // Card's onClick makes the whole card surface the tap target. Elevation is 0 dp, so the
        // card casts no shadow.
        Card(
            onClick = onClick,
            modifier = Modifier
                .width(395.dp)
                .height(150.dp),
            shape = RoundedCornerShape(AppTheme.dimens.cornerRadius),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        ) {
            Row(modifier = Modifier.fillMaxSize()) {
                // Artwork
                Box(
                    modifier =
                    Modifier
                        .width(160.dp)
                        .fillMaxHeight()
                        .background(AppTheme.colors.card.background),
                ) {
                    // While the image loads, a ColorDrawable in the card background color is
                    // shown, so the box looks unchanged until the image arrives. If loading fails,
                    // the `play` drawable is shown instead. FillBounds stretches the image to the
                    // full 160 by 150 dp box without keeping its aspect ratio.
                    GlideImage(
                        model = imageUrl,
                        contentDescription = "Podcast artwork",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.FillBounds,
                        loading = placeholder(ColorDrawable(AppTheme.colors.card.background.toArgb())),
                        failure = placeholder(play),
                    )
                    // Gradient Background
                    Image(
                        painter = painterResource(Drawables.view_horizontal_decorative_two_muted_gradient_background),
                        contentDescription = "Gradient Fill",
                        modifier =
                        Modifier
                            .align(Alignment.CenterEnd)
                            .fillMaxHeight()
                            .width(50.dp),
                        contentScale = ContentScale.FillBounds,
                    )
                    // This row is drawn after the image and the gradient inside the Box, so the
                    // pill and badge sit on top of the artwork at its bottom-start corner.
                    Row(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(AppTheme.dimens.spacingSmall),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        showDurationPill(duration = duration)
                        // The spacer sits inside the condition. When the episode is not locked,
                        // the pill stands alone with no trailing gap.
                        if (isLocked) {
                            Spacer(modifier = Modifier.width(AppTheme.dimens.spacingMedium))
                            showLockBadge()
                        }
                    }
                }
                // Details
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .background(AppTheme.colors.card.background)
                        .padding(
                            start = AppTheme.dimens.spacingLarge,
                            end = AppTheme.dimens.spacingLarge,
                            top = AppTheme.dimens.spacingLarge,
                            bottom = AppTheme.dimens.spacingSmall,
                        )
                ) {
                    // The title is capped at three lines and ends with an ellipsis when longer.
                    Text(
                        text = title,
                        color = AppTheme.colors.card.text,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                        style = AppTheme.typography.cardTitle,
                    )
                    Spacer(modifier = Modifier.height(AppTheme.dimens.spacingSmall))
                    // The description has no maxLines. weight(1f, fill = false) limits it to the
                    // height left after the title, the spacers and the age row, without forcing it
                    // to fill that space. A long description is therefore cut off with an ellipsis
                    // rather than pushing the age row out of the card.
                    Text(
                        text = description,
                        modifier = Modifier.weight(1f, fill = false),
                        color = AppTheme.colors.card.text,
                        overflow = TextOverflow.Ellipsis,
                        style = AppTheme.typography.cardDescription,
                    )
                    Spacer(modifier = Modifier.height(AppTheme.dimens.spacingSmall))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.Bottom,
                    ) {
                        // This weighted spacer takes up all free width, which pushes the age text
                        // to the end of the row.
                        Spacer(modifier = Modifier.weight(1f))
                        Text(
                            text = timeAgo,
                            color = AppTheme.colors.card.text,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = AppTheme.typography.cardCaption,
                        )
                    }
                }
            }
        }
    }
}

/**
 * A tall card, 210 by 405 dp. The artwork is a fixed 160 dp band across the top, and the details
 * column below fills the remaining height.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun HomeFeedPodcastPortraitCard(
    title: String,
    description: String,
    duration: String,
    timeAgo: String,
    isLocked: Boolean,
    imageUrl: String? = null,
    onClick: () -> Unit = {},
    play: Int
) {
    AppTheme {
        Card(
            onClick = onClick,
            modifier = Modifier
                .width(210.dp)
                .height(405.dp),
            shape = RoundedCornerShape(AppTheme.dimens.cornerRadius),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                // Artwork
                Box(
                    modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(160.dp)
                        .background(AppTheme.colors.card.background),
                ) {
                    // Same loading and failure placeholders as the landscape layout. Here Crop
                    // keeps the image's aspect ratio and trims whatever overflows the 210 by 160
                    // dp box, instead of stretching it.
                    GlideImage(
                        model = imageUrl,
                        contentDescription = "Podcast artwork",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                        loading = placeholder(ColorDrawable(AppTheme.colors.card.background.toArgb())),
                        failure = placeholder(play),
                    )
                    // Gradient Background
                    Image(
                        painter = painterResource(Drawables.view_vertical_decorative_two_muted_gradient_background),
                        contentDescription = "Gradient Fill",
                        modifier =
                        Modifier
                            .align(Alignment.BottomStart)
                            .fillMaxWidth()
                            .height(50.dp),
                        contentScale = ContentScale.FillBounds,
                    )
                }
                // Details
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AppTheme.colors.card.background)
                        .padding(
                            top = AppTheme.dimens.spacingMedium,
                            bottom = AppTheme.dimens.spacingMedium,
                            start = AppTheme.dimens.spacingSmall,
                            end = AppTheme.dimens.spacingSmall,
                        )
                ) {
                    // In this layout the pill and badge sit in the details area rather than over
                    // the artwork. The weighted spacer pushes the lock badge to the far end, and
                    // the badge is added only when isLocked is true.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        showDurationPill(duration = duration)
                        Spacer(modifier = Modifier.weight(1f))
                        if (isLocked) {
                            showLockBadge()
                        }
                    }
                    Spacer(modifier = Modifier.height(AppTheme.dimens.spacingSmall))
                    // Two title lines here, against three in the landscape layout, because the
                    // portrait card is narrower.
                    Text(
                        text = title,
                        color = AppTheme.colors.card.text,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = AppTheme.typography.cardTitle,
                    )
                    Spacer(modifier = Modifier.height(AppTheme.dimens.spacingSmall))
                    // Same weighting as the landscape description. It can grow only into the
                    // height left over, so the age row stays visible at the bottom.
                    Text(
                        text = description,
                        modifier = Modifier.weight(1f, fill = false),
                        color = AppTheme.colors.card.text,
                        overflow = TextOverflow.Ellipsis,
                        style = AppTheme.typography.cardDescription,
                    )
                    Spacer(modifier = Modifier.height(AppTheme.dimens.spacingSmall))
                    // The end padding adds spacingSmall on top of the column's own end padding.
                    // This moves the age text further in from the right edge than the other rows.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = 0.dp,
                                end = AppTheme.dimens.spacingSmall,
                                top = 0.dp,
                                bottom = 0.dp,
                            ),
                        verticalAlignment = Alignment.Bottom,
                    ) {
                        // Pushes the age text to the end of the row.
                        Spacer(modifier = Modifier.weight(1f))
                        Text(
                            text = timeAgo,
                            color = AppTheme.colors.card.text,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = AppTheme.typography.cardCaption,
                        )
                    }
                }
            }
        }
    }
}

/**
 * A circular pill-colored surface holding a lock icon. Its contentDescription is null, so
 * accessibility services skip it, and no spoken label marks the episode as locked.
 */
@Composable
private fun showLockBadge() {
    Surface(
        shape = CircleShape,
        color = AppTheme.colors.pill.container,
        shadowElevation = 0.dp,
    ) {
        // Lock icon shown for locked episodes
        Icon(
            imageVector = Icons.Filled.Lock,
            contentDescription = null,
            tint = AppTheme.colors.pill.content,
        )
    }
}

/**
 * Draws the play icon next to the duration text, inside a pill. The duration string is shown as
 * given, with no formatting.
 */
@Composable
private fun showDurationPill(duration: String) {
    // The Int argument to RoundedCornerShape is a percentage. At 100 the corners are clamped to
    // half the height, which makes both ends fully round for any width.
    Surface(
        shape = RoundedCornerShape(100),
        color = AppTheme.colors.pill.container,
    ) {
        Row(
            modifier = Modifier.padding(
                horizontal = AppTheme.dimens.spacingSmall,
                vertical = AppTheme.dimens.spacingSmall,
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is sized with a spacing dimension, spacingLarge, so it scales with that
            // theme value rather than with the text style.
            Icon(
                imageVector = Icons.Filled.PlayArrow,
                contentDescription = "Play",
                modifier = Modifier.size(AppTheme.dimens.spacingLarge),
                tint = AppTheme.colors.pill.content,
            )
            Spacer(modifier = Modifier.width(AppTheme.dimens.spacingSmall))
            // The duration is kept to one line. A long duration is ellipsized inside the pill
            // instead of wrapping.
            Text(
                text = duration,
                color = AppTheme.colors.pill.content,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.pillLabel,
            )
        }
    }
}
