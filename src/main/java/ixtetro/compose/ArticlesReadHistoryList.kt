/*
 * Renders a reading history as one scrolling list split into groups, each drawn as a card. For
 * every map key the list emits a header item, then one clickable row per article, then a footer
 * item, and these join into one visual block. The header rounds the card's top corners and the
 * footer rounds its bottom corners. Tapping a row hands that article to the caller's callback.
 * Sizes, colors and text styles come from AppTheme.
 */
package ixtetro.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources.Dimens
import app.resources.Drawables
import ixtetro.R
import com.jaltevio.ixtetro.ui.ArticleReadingHistoryState
import theme.AppTheme

@Composable
fun ArticlesReadHistoryList(
        modifier: Modifier  = Modifier,
        articlesMap: Map<String, List<ArticleReadingHistoryState.ArticleItem>> = emptyMap(),
        onArticleClick: (ArticleReadingHistoryState.ArticleItem) -> Unit = {},
) {
    // Remembered across recompositions so the scroll position survives when the map changes.
    val lazyListState = rememberLazyListState()

    // The horizontal margin uses the dimension resource only when it is above zero and falls back
    // to spacingLarge otherwise. For example, a resource of 0.dp gives spacingLarge, while 24.dp
    // is used as is.
    LazyColumn(
            modifier = modifier
                    .padding(horizontal = dimensionResource(Dimens.feature_content_margin)
                            .takeIf { it > 0.dp }
                            ?: AppTheme.sizes.spacingLarge)
                    .testTag("articlesReadingList"),
            state = lazyListState,
    ) {
        // Groups appear in the map's key iteration order, so the caller decides the order of the
        // sections.
        articlesMap.keys.forEach { group: String ->
            item {
                // Only the exact keys "Today" and "Yesterday" are swapped for localized strings.
                // Any other key, such as a formatted date, is shown as it stands.
                val headerName =
                        when (group) {
                            "Today" -> stringResource(R.string.articles_reading_history_today)
                            "Yesterday" -> stringResource(R.string.articles_reading_history_yesterday)
                            else -> group
                        }

                ArticleGroupHeader(headerName)
            }

            // The key comes from the map itself, so the empty-list fallback only satisfies
            // nullability. A group with an empty list still gets its header and footer.
            val items = articlesMap[group] ?: emptyList()

            // LazyColumn needs every key in the whole list to be unique, so an articleId that
            // repeats in two groups fails at runtime, not just within one group.
            items(
                    items = items,
                    key = { it.articleId },
            ) { item ->
                ArticleItem(item, onClick = { onArticleClick(item) })
            }

            // Must come after the group's rows so its rounded bottom closes the card that the
            // header opened.
            item { ArticlesGroupFooter() }
        }
    }
}

/**
 * The top padding is applied before the clip and background, so it makes a transparent gap above
 * the card. The later padding sits inside the card around the title.
 */
@Composable
private fun ArticleGroupHeader(title: String) {
    with(AppTheme.sizes) {
        Box(
                modifier =
                        Modifier.fillMaxWidth()
                                .padding(top = spacingLarge)
                                .clip(RoundedCornerShape(topStart = spacingSmall, topEnd = spacingSmall))
                                .background(
                                        color = AppTheme.colors.articleCard.background,
                                )
                                .padding(
                                        start = spacingMedium,
                                        top = spacingMedium,
                                        end = spacingMedium,
                                        bottom = spacingLarge,
                                ),
                contentAlignment = Alignment.CenterStart,
        ) {
            Text(
                    text = title,
                    color = AppTheme.colors.articleCard.text,
                    style = AppTheme.typography.sectionHeader,
            )
        }
    }
}

@Composable
private fun ArticleItem(
        item: ArticleReadingHistoryState.ArticleItem,
        onClick: () -> Unit = {},
) {
    with(AppTheme.sizes) {
        // Because clickable comes before background and padding, the whole row, padding included,
        // responds to taps.
        Column(
                modifier =
                        Modifier.fillMaxWidth()
                                .clickable { onClick() }
                                .background(
                                        color = AppTheme.colors.articleCard.background,
                                )
                                .padding(horizontal = spacingMedium, vertical = spacingLarge),
                verticalArrangement = Arrangement.spacedBy(spacingLarge),
                horizontalAlignment = Alignment.Start,
        ) {
            Text(
                    text = item.articleHeadline,
                    color = AppTheme.colors.articleCard.headline,
                    style = AppTheme.typography.articleTitle,
            )

            Row(
                    horizontalArrangement = Arrangement.spacedBy(spacingLarge),
                    verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon has a null content description, so accessibility services skip it and
                // read only the timestamp text.
                Icon(
                        painter = painterResource(Drawables.ic_reading),
                        contentDescription = null,
                        tint = AppTheme.colors.icon.tint,
                )

                Text(
                        text = item.updateAtFormatted,
                        color = AppTheme.colors.articleCard.timestamp,
                        style = AppTheme.typography.articleTimestamp,
                )
            }
        }
    }
}

/** Draws the closing row after each article group, with rounded bottom corners */
@Composable
internal fun ArticlesGroupFooter() {
    // The fixed 16.dp height with square top corners lets this strip join the last article row,
    // and only its bottom corners are rounded.
    Box(
            modifier =
                    Modifier.fillMaxWidth()
                            .height(16.dp)
                            .clip(RoundedCornerShape(bottomStart = 24.dp, bottomEnd = 24.dp))
                            .background(
                                    color = AppTheme.colors.articleCard.background,
                            )
                            .padding(start = 16.dp, top = 16.dp, end = 16.dp),
    )
}
