package app.designsystem.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import theme.JalteVioTheme

/**
 * A reusable base card component for displaying a container with an image and details.
 * @param modifier The modifier to be applied to the card.
 * @param imageContainer The container for the image to be displayed on the card.
 * @param detailsContainer The container for the details to be displayed on the card.
 * @param colors The color of the card.
 * @param shape The shape of the card.
 * @param spacing The spacing between the image and details, and between the details
 */
@Composable
fun JalteVioNoContentCard(
    modifier: Modifier = Modifier,
    imageContainer: @Composable BoxScope.() -> Unit,
    detailsContainer: @Composable ColumnScope.() -> Unit,
    colors: CardColors = JalteVioCardDefaults.brandColors(),
    shape: Shape = JalteVioCardDefaults.shape(),
    spacing: Dp = JalteVioTheme.sizes.cardSpacing(),
) {
    // The card is disabled with a no-op click, so it never reacts to taps or gets a click ripple;
    // colors apply through the disabled slots of CardColors.
    Card(
        onClick = {},
        modifier = modifier,
        enabled = false,
        shape = shape,
        colors = colors,
    ) {
        // Inner padding comes from the theme, so callers change only spacing, not the card's edge
        // inset.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(JalteVioTheme.sizes.cardPadding()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(contentAlignment = Alignment.TopStart) {
                imageContainer()
            }
            // The same spacing separates image from details and each detail row, keeping one
            // vertical rhythm.
            VerticalSpacer(height = spacing)
            // Details are centered horizontally; spacedBy places the spacing between children
            // only, not before the first or after the last.
            Column(
                verticalArrangement = Arrangement.spacedBy(spacing, Alignment.CenterVertically), horizontalAlignment = Alignment.CenterHorizontally
            ) {
                detailsContainer()
            }
        }
    }
}
