/*
 * A stateless clickable card whose parameters all have defaults: a click that does nothing, the
 * single-card size, and enabled. Shape, fill and text colours come from AppTheme. Elevation is
 * zero, so the card sits flat, with only its fill setting it apart. The text and arrow are centred
 * together in a Row that fills the card.
 */
package app.podcast.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import theme.AppTheme

/**
 * The card closing the home feed's podcast row, leading on to all episodes: "View All" and an
 * arrow, in the size of the episode cards beside it (395×150 dp double card, 210×405 dp otherwise).
 */
@Composable
fun PodcastContinueCard(
    onClick: () -> Unit = {},
    isDoubleCard: Boolean = false,
    enabled: Boolean = true,
) {
    // The width and height are fixed numbers, not measured from the episode cards. If those cards
    // change size, both branches here must change with them. With enabled set to false, the Card
    // does not react to clicks.
    Card(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier
            .width(if (isDoubleCard) 395.dp else 210.dp)
            .height(if (isDoubleCard) 150.dp else 405.dp),
        shape = RoundedCornerShape(AppTheme.dimens.cornerRadius),
        colors = CardDefaults.cardColors(containerColor = AppTheme.colors.card.background),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        // spacedBy with CenterHorizontally keeps the label and arrow a fixed spacing apart and
        // centres the pair as one group.
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacing, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // smallSpacing pads every side of the label. Ellipsis cuts the text rather than
            // letting it spill past the card when space runs short.
            Text(
                text = "View All",
                modifier = Modifier.padding(AppTheme.dimens.smallSpacing),
                color = AppTheme.colors.card.highlight,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                style = AppTheme.typography.button,
            )
            // Decorative, so contentDescription is null; the "View All" text gives the meaning.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                contentDescription = null,
                tint = AppTheme.colors.card.highlight,
            )
        }
    }
}
