/*
 * Draws a themed card holding a heading, a description and an optional content slot stacked in one
 * column. The same colour scheme goes to the card and to both text pieces, so they all use one
 * layer. settingCardWithAction builds on settingCard by putting a filled button into that content
 * slot. The button calls the given action on click and is laid out at the end of the card.
 */
package app.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.designsystem.components.FilledButton
import app.designsystem.components.AppCard
import app.designsystem.components.AppCardDefaults
import app.theme2.LayerScheme
import obvomex.AnnotatedHeadingDescription
import obvomex.HeadingDescription
import obvomex.HeadingText
import theme.AppTheme
import androidx.compose.ui.text.AnnotatedString

@Composable
fun settingCard(
        modifier: Modifier = Modifier,
        colors: LayerScheme = AppCardDefaults.colorsScheme(),
        title: String,
        description: String,
        annotatedDescription: AnnotatedString?  = null,
        content: (@Composable BoxScope.() -> Unit)? = null,
) {
    // The colors argument is handed to the card and to each text below, so changing it recolours
    // the surface and the text together.
    AppCard(
            modifier = modifier,
            colors= colors
    ){
        // Padding and the gap between the heading, the description and the content come from the
        // theme's sizes, not fixed values.
        Column(
                modifier = Modifier
                        .fillMaxWidth()
                        .padding(AppTheme.sizes.contentPadding),
                verticalArrangement = Arrangement.spacedBy(AppTheme.sizes.contentSpacing)

        ) {
            HeadingText(
                    text = title,
                    colors= colors
            )

            // When an annotated description is given it takes priority, and the plain description
            // is not shown even though the caller must still pass it.
            if(annotatedDescription!=null){
                AnnotatedHeadingDescription(
                    text = annotatedDescription,
                    colors = colors
                )

            } else {
                HeadingDescription(
                    text = description,
                    colors = colors)
            }

            // The Box is added only when content exists, because spacedBy puts a gap only between
            // children that are present, so a card without content gets no gap after its
            // description.
            if(content !=null) {
                // The full-width Box gives the content a BoxScope, so the content can align itself
                // within the card width, as the action button does with CenterEnd.
                Box(
                        modifier = Modifier.fillMaxWidth(),
                        content = content
                )
            }

        }

    }
}

/**
 * Passes every argument through to settingCard and turns actionText and action into a content
 * lambda, so both card versions share one layout.
 */
@Composable
fun settingCardWithAction(
        modifier: Modifier = Modifier,
        colors: LayerScheme = AppCardDefaults.colorsScheme(),
        title: String,
        description: String,
        annotatedDescription: AnnotatedString?  = null,
        actionText: String,
        action : ()-> Unit
) = settingCard(
        modifier= modifier,
        colors = colors,
        title = title,
        description = description,
        annotatedDescription = annotatedDescription,
        content = {
            FilledButton(
                    modifier = Modifier.align(alignment = Alignment.CenterEnd),
                    onClick = action,
                    content = {Text(actionText)}
            )
        }
)
