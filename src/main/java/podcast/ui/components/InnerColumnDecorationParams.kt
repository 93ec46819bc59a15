package podcast.ui.components

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Parameters for decoration of the inner column.
 *
 * @param horizontalInsets horizontal insets of the column
 * @param cornerRadius corner radius of the decoration
 * @param contentPadding padding of the content
 * @param gridCells Number of cells in horizontal direction
 */
data class InnerColumnDecorationParams (
    val horizontalInsets: Dp = 0.dp,
    val cornerRadius: Dp = 0.dp,
    val contentPadding: Dp = 0.dp,
    val gridCells: Int = 2,
)
