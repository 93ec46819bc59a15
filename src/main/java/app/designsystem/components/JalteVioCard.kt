/*
 * Wraps content in a Material 3 card whose colors and shape come from a layer scheme, and runs
 * that content with a CardScope receiver. The card is built with enabled set to false and a no-op
 * click handler. Its content is stacked top-start in a column.
 */
package app.designsystem.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import app.theme2.LayerScheme

@Composable
fun card(
    modifier: Modifier = Modifier,
    colors: CardColors? = null,
    layer: LayerScheme = LayerCardDefaults.colorsScheme(),
    shape: Shape = LayerCardDefaults.shape(),
    paddingValues: PaddingValues? = null,
    content: @Composable CardScope.() -> Unit,
) {

    // The scope is created once and kept across recompositions
    val scope = remember {
        // remember has no key, so this scope keeps the layer from the first composition even if a
        // later call passes a different layer.
        LayerCardScope(layer)
    }
    // Colors passed in take precedence over those derived from layer.
    val resolvedColor = colors ?: LayerCardDefaults.fromScheme(layer)
    // With enabled false, the card takes its colors from the disabled entries of resolvedColor.
    Card(
        modifier = modifier,
        enabled = false,
        shape = shape,
        colors = resolvedColor,
        onClick = { },
    ) {
        // Padding is applied inside the card only when paddingValues is non-null.
        Column(
            modifier = paddingValues?.let { Modifier.padding(paddingValues) } ?: Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = {
                scope.content()
            },
        )
    }
}
