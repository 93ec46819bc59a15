/*
 * Renders a tappable puzzle card for the home feed in one of two fixed-size Material 3 layouts,
 * chosen by an orientation flag. HomeFeedPuzzleCard passes the same title, description, lock flag,
 * optional image URL and click callback to either the landscape variant (text on the left, image
 * on the right) or the portrait variant (image on top, text below). Both variants load the image
 * with Glide into a box filled with the themed image background colour, and both show a circular
 * lock badge after the title when the puzzle is locked. Each public composable wraps its content
 * in AppTheme before reading theme colours, dimensions and typography.
 */
package app.homefeed.puzzle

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import resources.R
import theme.AppTheme

/**
 * isLandscape comes last and has no default, so a caller that leaves imageUrl or onClick at their
 * defaults must pass isLandscape by name.
 */
@Composable
fun HomeFeedPuzzleCard(
    title: String,
    description: String,
    isLocked: Boolean,
    imageUrl: String? = null,
    onClick: () -> Unit = {},
    isLandscape: Boolean
) {
    AppTheme {
        if (isLandscape) {
            HomeFeedPuzzleLandscapeCard(title, description, isLocked, imageUrl, onClick)
        } else {
            HomeFeedPuzzlePortraitCard(title, description, isLocked, imageUrl, onClick)
        }
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun HomeFeedPuzzleLandscapeCard(
    title: String,
    description: String,
    isLocked: Boolean,
    imageUrl: String? = null,
    onClick: () -> Unit = {},
) {
    AppTheme {
        // Passing onClick to Card makes the whole surface one click target, and zero elevation
        // keeps the card flat; the 460 dp width is the 250 dp text column plus the 210 dp image
        // box.
        Card(
            onClick = onClick,
            modifier = Modifier
                .width(460.dp)
                .height(140.dp),
            shape = RoundedCornerShape(AppTheme.dimensions.cornerRadius),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
        ) {

            Row(
                modifier = Modifier.fillMaxWidth()
            ) {


                // Padding follows background in the modifier chain, so the colour also fills the
                // padded margin around the text.
                Column(
                    modifier = Modifier
                        .width(250.dp)
                        .fillMaxHeight()
                        .background(AppTheme.colors.puzzleCard.background)
                        .padding(AppTheme.dimensions.contentPadding)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.Top
                    ) {
                        // weight(1f) gives the title whatever width the badge leaves, so a long
                        // title is cut to two ellipsized lines instead of pushing the badge out of
                        // the row.
                        Text(
                            text = title,
                            modifier = Modifier.weight(1f),
                            color = AppTheme.colors.puzzleCard.text,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = AppTheme.typography.titleStyle)

                        // The spacer is added only with the badge, so an unlocked title runs to
                        // the column's padded edge.
                        if (isLocked) {
                            Spacer(
                                modifier = Modifier.width(AppTheme.dimensions.smallSpacing)
                            )
                            PuzzleLockBadge()
                        }
                    }
                    Spacer(
                        modifier = Modifier.height(4.dp))
                    // Without a weight, the description takes the height left under the title and
                    // is cut at three lines; anything beyond the card's 140 dp height is clipped
                    // by the fixed size.
                    Text(
                        text = description,
                        color = AppTheme.colors.puzzleCard.text,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                        style = AppTheme.typography.bodyStyle
                    )
                }

                // At 210 dp this box and the 250 dp column together fill the 460 dp card exactly;
                // its background shows around any image that does not cover the whole box.
                Box(
                    modifier = Modifier
                        .width(210.dp)
                        .fillMaxHeight()
                        .background(AppTheme.colors.puzzleCard.imageBackground),
                    contentAlignment = Alignment.Center
                ) {
                    // Plain colour while loading, bundled placeholder when loading fails
                    GlideImage(
                        model = imageUrl,
                        contentDescription = "Puzzle Logo",
                        modifier = Modifier.fillMaxSize(),
                        loading = placeholder(ColorDrawable(AppTheme.colors.puzzleCard.imageBackground.toArgb())),
                        failure = placeholder(R.drawable.ic_puzzles_placeholder),
                    )
                }

            }
        }
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun HomeFeedPuzzlePortraitCard(
    title: String,
    description: String,
    isLocked: Boolean,
    imageUrl: String? = null,
    onClick: () -> Unit = {}
) {
    AppTheme {
        // The portrait card is as wide as the landscape image box; its 250 dp height is split into
        // the 140 dp image area and the text area below.
        Card(
            onClick = onClick,
            modifier = Modifier
                .width(210.dp)
                .height(250.dp),
            shape = RoundedCornerShape(AppTheme.dimensions.cornerRadius),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        ) {

            Column(
                modifier = Modifier.fillMaxWidth()
            ) {

                // The image spans the full card width here, but its height is fixed at 140 dp,
                // matching the landscape card's height.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(140.dp)
                        .background(AppTheme.colors.puzzleCard.imageBackground),
                    contentAlignment = Alignment.Center
                ) {
                    // Plain colour while loading, bundled placeholder when loading fails
                    GlideImage(
                        model = imageUrl,
                        contentDescription = "Puzzle Logo",
                        modifier = Modifier.fillMaxSize(),
                        loading = placeholder(ColorDrawable(AppTheme.colors.puzzleCard.imageBackground.toArgb())),
                        failure = placeholder(R.drawable.ic_puzzles_placeholder),
                    )
                }

                // fillMaxHeight takes the remaining 110 dp under the image, so the text background
                // reaches the card's bottom edge; the smaller smallSpacing padding leaves more
                // room in this narrower layout than contentPadding does in the landscape card.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .background(AppTheme.colors.puzzleCard.background)
                        .padding(AppTheme.dimensions.smallSpacing)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Same title rules as the landscape card: two ellipsized lines at most,
                        // with width shared with the optional badge.
                        Text(
                            text = title,
                            modifier = Modifier.weight(1f),
                            color = AppTheme.colors.puzzleCard.text,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = AppTheme.typography.titleStyle
                        )

                        if (isLocked) {
                            Spacer(
                                modifier = Modifier.width(AppTheme.dimensions.smallSpacing)
                            )
                            PuzzleLockBadge()
                        }
                    }
                    // The 4 dp gap between title and description is the same in both layouts.
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = description,
                        color = AppTheme.colors.puzzleCard.text,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                        style = AppTheme.typography.bodyStyle
                    )
                }
            }
        }
    }
}


/**
 * PuzzleLockBadge takes no parameters, so both layouts draw the same circular badge, and only the
 * caller's isLocked check decides whether it shows.
 */
@Composable
private fun PuzzleLockBadge() {
    Surface(
        shape = CircleShape,
        color = AppTheme.colors.icon.primary,
        shadowElevation = 0.dp
    ) {
        // A null contentDescription marks the icon as decorative, so accessibility services
        // announce nothing for it; with no tint given, it uses the content colour that the
        // surrounding Surface provides.
        Icon(
            imageVector = Icons.Filled.Lock,
            contentDescription = null
        )
    }
}
