/*
 * Renders a clickable, full-width settings row: a leading icon, then a column with a title (plus
 * an optional trailing image) above a description. The whole row takes the click, colors come from
 * the LayerScheme, and spacing and text styles come from JalteVioTheme.
 */
package obvomex

import accessibility.applyTestTagSemantics
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import app.theme2.LayerScheme
import theme.JalteVioTheme

@Composable
fun SettingsOptionItem(
    modifier: Modifier = Modifier,
    @DrawableRes drawableId: Int,
    title: String,
    description: String,
    onClick: () -> Unit,
    layers: LayerScheme = JalteVioTheme.colors.highlightedForeground,
    contentDescription: String? = null,
    @DrawableRes trailingIconId: Int? = null,
) {
    Row(
        modifier = modifier
            .then(if (contentDescription != null) Modifier.testTag(contentDescription) else Modifier)
            .clickable(onClick = onClick)
            .fillMaxWidth()
            .padding(JalteVioTheme.sizes.horizontalPadding),
        horizontalArrangement = Arrangement.spacedBy(JalteVioTheme.sizes.itemSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null content description makes the icon decorative to accessibility services.
        Icon(
            painter = painterResource(id = drawableId),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.Top)
                .semantics {
                    applyTestTagSemantics(drawableId)
                }
                .size(JalteVioTheme.sizes.iconSize),
            tint = layers.foreground,
        )
        // weight(1f) gives the text column all the width left after the icon and spacing.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(JalteVioTheme.sizes.textSpacing),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    color = layers.emphasisForeground,
                    style = JalteVioTheme.typography.heading,
                )
                // The trailing image is drawn only when an id is given; otherwise the weighted
                // title fills the row.
                trailingIconId?.let {
                    Image(
                        painter = painterResource(id = trailingIconId),
                        contentDescription = null,
                        modifier = Modifier.height(JalteVioTheme.sizes.trailingIconSize),
                    )
                }
            }
            Text(
                text = description,
                color = layers.foreground,
                style = JalteVioTheme.typography.description,
            )
        }
    }
}
