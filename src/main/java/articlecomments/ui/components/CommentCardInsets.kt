/*
 * Works out the padding around comment cards from theme spacing and a dimension resource.
 */
package articlecomments.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.resources.Dimens
import theme.AppTheme

@Composable
fun rememberCommentsInsets(): PaddingValues {
    // Half the theme's vertical padding. For example, 16 dp gives 8 dp above and below.
    val topBottomPadding = AppTheme.sizes.verticalPadding.value / 2f
    val topBottomPaddingDp = Dp(topBottomPadding)
    val commentMarginResource = dimensionResource(Dimens.feature_content_margin)
    // A zero or negative resource value counts as unset, and the side padding then falls back to
    // the theme's vertical padding.
    val refinedMargin = commentMarginResource.takeIf { it.value > 0f }
    val leftRightPadding = refinedMargin?.value ?: AppTheme.sizes.verticalPadding.value
    return PaddingValues(
        start = leftRightPadding.dp,
        top = topBottomPaddingDp,
        end = leftRightPadding.dp,
        bottom = topBottomPaddingDp
    )
}
