/*
 * Holds composable lambdas for podcast card previews: a themed lock icon and two
 * HomeFeedPodcastCard instances filled with fixed sample text. Each lambda just calls Content on a
 * nested object that builds the UI, so the objects can be changed without touching the lambdas
 * that refer to them.
 */
package app.podcast.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.features.Audience
import app.resources.Drawables
import theme.DesignTheme

object PodcastCardSingletons {
    val lambda1: @Composable (() -> Unit) =
            @Composable {
                LockedPodcastCardPreview.Content()
            }

    object LockedPodcastCardPreview {
        @Composable
        fun Content() {
            // Padding comes before size in the chain, so the spacing is added around the icon box
            // rather than taken out of it, giving a total of the icon size plus twice the spacing.
            Icon(
                painter = painterResource(Drawables.ic_lock),
                contentDescription = "Locked",
                modifier = Modifier
                    .padding(DesignTheme.sizes.spacing())
                    .size(DesignTheme.sizes.lockIconSize()),
                tint = DesignTheme.colors.lock().tint()
            )
        }
    }

    val lambda2: @Composable (() -> Unit) =
            @Composable {
                PodcastCardPreview.Content()
            }

    object PodcastCardPreview {
        @Composable
        fun Content() {
            // Shows a playing, unlocked card for the REGIONAL audience, and its heading and
            // subheading are the same sample text used by the variant below.
            HomeFeedPodcastCard(
                dataHeading = "Anna Berg believes her brother's 'suicide'" +
                        " was murder",
                dateText = "58m",
                dataSubHeading = "Anna Berg's brother Tom was discovered" +
                        " in the Thames with his hands tied together. She is convinced" +
                        " he was murdered...",
                dataAge = "1 day ago",
                isPlaying = true,
                isLocked = false,
                audience = Audience.REGIONAL
            )
        }
    }

    val lambda3: @Composable (() -> Unit) =
            @Composable {
                PodcastCardRegionalPreview.Content()
            }

    object PodcastCardRegionalPreview {
        @Composable
        fun Content() {
            // Same sample text as above but with isLocked true and the NATIONAL audience, so the
            // two previews differ only in lock state and audience.
            HomeFeedPodcastCard(
                dataHeading = "Anna Berg believes her brother's 'suicide'" +
                        " was murder", dateText = "58m", dataSubHeading = "Anna Berg's brother Tom was discovered" +
                        " in the Thames with his hands tied together. She is convinced" +
                        " he was murdered...", dataAge = "1 day ago", isPlaying = true, isLocked = true,
                audience = Audience.NATIONAL
            )

        }

    }
}
