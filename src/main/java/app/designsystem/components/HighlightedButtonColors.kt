package app.designsystem.components

import androidx.compose.material3.ButtonColors

/**
 * The highlighted form of a button's colours: container and content swapped, as the checked
 * circle button's flipped colours are. Written: the tree has no such function; the comment card's
 * reply button names it.
 */
fun highlightedButtonColors(colors: ButtonColors): ButtonColors = colors.copy(
    containerColor = colors.contentColor,
    contentColor = colors.containerColor,
)
