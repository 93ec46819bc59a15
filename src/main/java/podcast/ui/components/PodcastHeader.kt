/*
 * Builds a full-width podcast header: an optional archived badge at the end edge, then an image
 * area, then a centered title 16 dp below it. The image area follows a fixed precedence: imageUrl
 * is used first, then imageResId, and if neither is given a blank spacer of the same height is
 * drawn. The spacer keeps the title at the same vertical position in every case. While the header
 * is in composition it pins itself in any enclosing pinnable container, and it releases that pin
 * when it leaves.
 */
package podcast.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import android.graphics.drawable.ColorDrawable
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.LocalPinnableContainer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.designsystem.components.VerticalSpacer
import app.features.Audience
import app.podcasts.ui.ArchivedPodcastLabel
import app.resources.Drawables
import app.semantics.imageUrl
import app.view.extensions.getFlavoredDrawableId
import bt.BaseViewHolder
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import theme.AppTheme

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun PodcastHeader(
    modifier: Modifier = Modifier,
    imageUrl: String? = null,
    @DrawableRes imageResId: Int? = null,
    theme: Audience,
    label: String,
    archived: Boolean = false,
) {
    val pinnableContainer = LocalPinnableContainer.current

    // Keeps the header pinned in an enclosing lazy layout while it is composed.
    DisposableEffect(pinnableContainer) {
        // The container is null outside a pinnable layout, so no pin is taken. The effect is keyed
        // on the container, so a new container releases the old handle and pins again.
        val pinnedHandle = pinnableContainer?.pin()
        onDispose {
            pinnedHandle?.release()
        }
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.header.background)
            .padding(AppTheme.sizes.headerPadding),
    ) {
        // The fallback drawable depends on the audience theme. It is resolved even when no URL is
        // given, but only the Glide failure placeholder uses it.
        val fallbackDrawableId = LocalContext.current.getFlavoredDrawableId(
            drawableId = Drawables.ic_header_podcast,
            flavorTheme = theme,
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            if (archived) {
                ArchivedPodcastLabel(modifier = Modifier.align(Alignment.End))
            }
            if (imageUrl != null) {
                // While the image loads, a plain placeholder-colour drawable shows. If the load
                // fails, the themed fallback icon replaces it.
                GlideImage(
                    model = imageUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .height(dimensionResource(BaseViewHolder.podcastImageHeight))
                        .clip(RoundedCornerShape(AppTheme.sizes.imageCornerRadius))
                        .semantics {
                            // The test tag, the image role and the requested URL are exposed
                            // through semantics. This lets UI tests find the header image and
                            // check which URL it was given.
                            testTag = "headerImage"
                            role = Role.Image
                            this.imageUrl = imageUrl
                        },
                    loading = placeholder(ColorDrawable(AppTheme.colors.image.placeholder.toArgb())),
                    failure = placeholder(fallbackDrawableId),
                )
            } else if (imageResId != null) {
                // A local drawable is clipped with the icon corner radius, not the image corner
                // radius used for remote images.
                Image(
                    painter = painterResource(id = imageResId),
                    contentDescription = null,
                    modifier = Modifier
                        .height(dimensionResource(BaseViewHolder.podcastImageHeight))
                        .clip(RoundedCornerShape(AppTheme.sizes.iconCornerRadius)),
                )
            } else {
                // This keeps the same height as the image branches, so the title does not shift
                // when there is no artwork.
                Spacer(
                    modifier = Modifier
                        .height(dimensionResource(BaseViewHolder.podcastImageHeight)),
                )
            }
            VerticalSpacer(height = 16.dp)
            Text(
                text = label,
                color = AppTheme.colors.header.content,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.headerTitle,
            )
        }
    }
}
