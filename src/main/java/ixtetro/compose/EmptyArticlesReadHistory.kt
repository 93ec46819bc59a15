/*
 * Lays out the empty-history screen as a vertically scrollable column with one no-content card,
 * whose image and text slots come from EmptyArticlesReadHistoryComposables. The theme's
 * back-button padding is used vertically, and it is also the fallback for the horizontal margin.
 */
package ixtetro.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.designsystem.components.JalteVioNoContentCard as NoContentCard
import app.resources.Dimens
import theme.AppTheme

@Composable
fun EmptyArticlesReadHistory(modifier: Modifier = Modifier) {
    // The scroll state is remembered across recompositions, so a card taller than the screen keeps
    // its scroll position.
    val listState = rememberScrollState()
    val bottomPaddingForFragmentBackButton = AppTheme.sizes.bottomPaddingForFragmentBackButton
    // For example, a 0dp resource gives horizontal padding equal to the back-button padding, while
    // a 16dp resource is used as it is.
    val feedContentMargin =
        dimensionResource(id = Dimens.feature_content_margin)
    // A non-positive margin resource falls back to the theme padding
    val effectiveFeedContentMargin =
        if (feedContentMargin.value > 0f) feedContentMargin else bottomPaddingForFragmentBackButton

    // Padding comes before verticalScroll in the chain, so it stays fixed around the scrolling
    // area instead of scrolling with the card.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = effectiveFeedContentMargin,
                vertical = bottomPaddingForFragmentBackButton,
            ).verticalScroll(listState),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        NoContentCard(
            imageContainer = EmptyArticlesReadHistoryComposables.IconLambda,
            detailsContainer = EmptyArticlesReadHistoryComposables.TextLambda,
        )
    }
}
