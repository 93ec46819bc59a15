/*
 * Stacks PodcastHeader over a centred subtitle on the header background, across the full width.
 * The header gets an audience-specific drawable and the title. The passed modifier applies to the
 * outer column only.
 */
package podcast.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import app.features.Audience
import app.resources.Drawables
import app.view.extensions.getFlavoredDrawableId
import theme.AppTheme

/**
 * The podcasts hub's header: the audience's podcast art and the hub's title, with its subtitle
 * below.
 */
@Composable
fun PodcastsHeader(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String,
    theme: Audience,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.header.background),
    ) {
        // The drawable id is resolved on each composition through getFlavoredDrawableId, from the
        // base header drawable and the given audience.
        PodcastHeader(
            imageResId = LocalContext.current.getFlavoredDrawableId(Drawables.ic_header_podcast, theme),
            theme = theme,
            label = title,
        )
        // The subtitle gets side and bottom padding but none on top, so it sits directly under the
        // header.
        Text(
            text = subtitle,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppTheme.sizes.headerPadding)
                .padding(bottom = AppTheme.sizes.headerPadding),
            color = AppTheme.colors.header.content,
            textAlign = TextAlign.Center,
        )
    }
}
