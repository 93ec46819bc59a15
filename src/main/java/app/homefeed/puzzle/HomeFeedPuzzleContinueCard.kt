/*
 * Draws the tappable card that closes the puzzles row: a flat, rounded card in the puzzle-card
 * colours, with a centred "View All" label and a forward arrow, whose click runs continueClick.
 */
package app.homefeed.puzzle

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppTheme

/**
 * The puzzles feed call to action closing the puzzle row: a card of the same size as the puzzle
 * cards beside it (460×140 dp when wide, 210×250 dp otherwise) that leads on to all puzzles.
 */
@Composable
fun HomeFeedPuzzleContinueCard(
    continueClick: () -> Unit = {},
    isWideCard: Boolean,
) {
    // Width and height both switch on the one flag, so a card never pairs a wide width with a
    // narrow height. With the default continueClick the card still takes taps but does nothing.
    Card(
        onClick = continueClick,
        modifier = Modifier
            .width(if (isWideCard) 460.dp else 210.dp)
            .height(if (isWideCard) 140.dp else 250.dp),
        shape = RoundedCornerShape(AppTheme.dimensions.cornerRadius),
        colors = CardDefaults.cardColors(containerColor = AppTheme.colors.puzzleCard.background),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        // The row fills the whole card, so centring it places the label and arrow in the middle of
        // the card on both axes.
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "View All",
                color = AppTheme.colors.puzzleCard.text,
                style = AppTheme.typography.titleStyle,
            )
            // The arrow has no content description because the text beside it already names the
            // action. The auto-mirrored icon flips in right-to-left layouts.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                contentDescription = null,
                tint = AppTheme.colors.puzzleCard.text,
            )
        }
    }
}
