/*
 * Provides small themed building blocks for the account screens: title and description texts, a
 * card divider, a title-plus-description group and section headers. Each piece reads its colors,
 * typography and sizes from JalteVioTheme, so callers pass only text and an optional modifier.
 * TitleDescriptionGroup combines TitleText and DescriptionText, and SettingsContent uses
 * SectionTitleItem as the header above its settings card.
 */
package account.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.resources.Drawables
import theme.JalteVioTheme

@Composable
internal fun TitleText(
    modifier: Modifier = Modifier,
    title: String,
) {
    Text(
        text = title,
        modifier = modifier,
        color = JalteVioTheme.colors.text.title,
        style = JalteVioTheme.typography.title,
    )
}

@Composable
internal fun DescriptionText(
    modifier: Modifier = Modifier,
    description: String,
) {
    Text(
        text = description,
        modifier = modifier,
        color = JalteVioTheme.colors.text.description,
        style = JalteVioTheme.typography.description,
    )
}

@Composable
internal fun CardDivider(modifier: Modifier = Modifier) {
    HorizontalDivider(
        modifier = modifier,
        color = JalteVioTheme.colors.neutral.divider,
    )
}

/**
 * Title, description and optional content are stacked from top to bottom with the theme spacing
 * between each pair. When content is null, only the two texts are shown.
 */
@Composable
internal fun TitleDescriptionGroup(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    content: @Composable (() -> Unit)? = null,
) {
    // Padding is chained after the caller's modifier, so it sits inside any size or background the
    // caller set.
    Column(
        modifier = modifier.padding(JalteVioTheme.sizes.padding),
        verticalArrangement = Arrangement.spacedBy(JalteVioTheme.sizes.spacing),
        horizontalAlignment = Alignment.Start,
    ) {
        TitleText(title = title)
        DescriptionText(description = description)

        content?.invoke()
    }
}

@Composable
internal fun PremiumSectionTitleItem() {
    Row(
        horizontalArrangement = Arrangement.spacedBy(JalteVioTheme.sizes.spacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null contentDescription makes accessibility services treat the icon as decorative, so
        // this header has no spoken label.
        Image(painter = painterResource(Drawables.ic_settings_premium), contentDescription = null)
    }
}

@Composable
internal fun SectionTitleItem(section: String) {
    // No modifier is accepted here, so the header's position comes entirely from the parent
    // layout.
    Text(
        text = section,
        color = JalteVioTheme.colors.neutral.sectionTitle,
        style = JalteVioTheme.typography.sectionTitle,
    )
}
