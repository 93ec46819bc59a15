/*
 * Declares the scope that card content runs in, and three card composables that all delegate to
 * one card function. They differ only in where the LayerScheme comes from: the defaults, a layer
 * the caller gives, or the brand scheme with its fill swapped. Content reads its colours from
 * CardScope rather than from the theme, so it follows whichever layer the card uses.
 */
package app.designsystem.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.CardColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import app.theme2.LayerScheme

/** What a card's content can read: the layer the card is coloured from. */
interface CardScope {
    /**
     * Text should use contentColor, which follows this scheme's foreground, so changing the card's
     * layer changes the text colour with it.
     */
    val colorScheme: LayerScheme

    /** The colour text on the card is drawn in. */
    val contentColor: Color get() = colorScheme.foreground
}

class LayerCardScope(override val colorScheme: LayerScheme) : CardScope

/** The card defaults under the names the cards read them by. */
typealias LayerCardDefaults = AppCardDefaults
/**
 * All three aliases name the same object, so a change to AppCardDefaults reaches every card.
 */
typealias JalteVioCardDefaults = AppCardDefaults
typealias ThemedCardDefaults = AppCardDefaults

/** A card coloured from the surface layer unless colours or a layer are given. */
@Composable
fun JalteVioCard(
    modifier: Modifier = Modifier,
    colors: CardColors? = null,
    layer: LayerScheme = LayerCardDefaults.colorsScheme(),
    shape: Shape = LayerCardDefaults.shape(),
    paddingValues: PaddingValues? = null,
    content: @Composable CardScope.() -> Unit,
) = card(modifier, colors, layer, shape, paddingValues, content)

/** A card coloured from the given layer. */
@Composable
fun AppCard(
    modifier: Modifier = Modifier,
    colors: LayerScheme = AppCardDefaults.colorsScheme(),
    shape: Shape = AppCardDefaults.shape(),
    content: @Composable CardScope.() -> Unit,
) = card(modifier = modifier, layer = colors, shape = shape, content = content)

/** A card in the brand colours; [backgroundColor] replaces the brand fill. */
@Composable
fun BrandCard(
    modifier: Modifier = Modifier,
    backgroundColor: Color = AppCardDefaults.brandColorsScheme().fill,
    content: @Composable CardScope.() -> Unit,
) = card(modifier = modifier, layer = AppCardDefaults.brandColorsScheme().copy(fill = backgroundColor), content = content)
