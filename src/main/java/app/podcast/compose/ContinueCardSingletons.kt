/*
 * Supplies fixed composable lambdas for a continue-listening card: one draws a "View All" label
 * followed by a right-arrow icon, and the other two render PodcastContinueCard disabled and
 * enabled. Each lambda only forwards to the Content function of a nested object, so the UI lives
 * in those objects while the lambdas can be passed wherever a composable slot is expected.
 */
package app.podcast.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import app.resources.Drawables
import theme.DesignTheme

object ContinueCardSingletons {
    /**
     * Takes RowScope as its receiver so it fits a row content slot, and hands that receiver on to
     * Content as innerScope.
     */
    val lambda1: @Composable (RowScope.() -> Unit) =
            @Composable {
                ContinueCardViewAllButton.Content(this)
            }

    object ContinueCardViewAllButton {
        @Composable
        fun Content(innerScope: RowScope) {
            // The nested Row keeps label and arrow together as one child of the caller's row,
            // spaced by the theme spacing and centred vertically.
            Row(
                horizontalArrangement = Arrangement.spacedBy(
                    space = DesignTheme.sizes.spacing(),
                ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "View All",
                    modifier = Modifier
                        .padding(DesignTheme.sizes.textPadding()),
                    color = DesignTheme.colors.action().content(),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    style = DesignTheme.typography.button(),
                )
                // Tinted with the same action content color as the label so both read as one
                // control, and contentDescription is null because the text already names the
                // action.
                Image(
                    painterResource(id = Drawables.ic_arrow_right),
                    contentDescription = null,
                    modifier = Modifier
                        .size(DesignTheme.sizes.arrowIconSize()),
                    colorFilter = ColorFilter.tint(DesignTheme.colors.action().content()),
                )
            }
        }
    }

    val lambda2: @Composable (() -> Unit) =
            @Composable {
                ContinueCardDisabledPreview.Content()
            }

    object ContinueCardDisabledPreview {
        @Composable
        fun Content() {
            PodcastContinueCard(enabled = false)
        }
    }

    val lambda3: @Composable (() -> Unit) =
            @Composable {
                ContinueCardEnabledPreview.Content()
            }

    object ContinueCardEnabledPreview {
        @Composable
        fun Content() {
            PodcastContinueCard(enabled = true)
        }
    }
}
