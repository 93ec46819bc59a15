package advert

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Keeps a medium-rectangle (300 x 250) slot's height while the ad loads, so the list does not jump.
 */
fun Modifier.adSizeModifier(): Modifier = fillMaxWidth().heightIn(min = 250.dp)
