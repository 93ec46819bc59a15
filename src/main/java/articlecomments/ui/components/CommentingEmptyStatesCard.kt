/*
 * Shows the empty state for commenting as a no-content card. It has an illustration for the given
 * audience, and a centred title and subtitle below it.
 */
package articlecomments.ui.components

import androidx.compose.foundation.Image
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import app.features.Audience
import app.resources.Drawables
import app.view.extensions.getFlavoredDrawableId
import app.designsystem.components.JalteVioCardDefaults
import app.designsystem.components.JalteVioNoContentCard
import theme.AppTheme

@Composable
fun CommentingEmptyStatesCard(
    modifier: Modifier = Modifier,
    audience: Audience = Audience.REGIONAL,
    title: String,
    subtitle: String,
) {
    val context = LocalContext.current
    // remember has no keys, so the drawable id is worked out once when the card enters
    // composition. If audience later changes, the first id stays.
    val icon = remember {
        context.getFlavoredDrawableId(Drawables.ic_value_comment, audience)
    }
    JalteVioNoContentCard(
        modifier = modifier,
        imageContainer = {
            Image(
                painter = painterResource(icon),
                contentDescription = null
            )
        },
        detailsContainer = {
            Text(
                text = title,
                style = AppTheme.typography.title,
                textAlign = TextAlign.Center,
            )

            Text(
                text = subtitle,
                style = AppTheme.typography.body,
                textAlign = TextAlign.Center,
            )
        },
        colors = JalteVioCardDefaults.fromScheme(scheme = AppTheme.colors.scheme),
    )
}
