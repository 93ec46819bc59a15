package teaser.components

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import app.article.ui.HomeFeedItem
import app.subscription.HighlightStyle
import kk.textHighlightBackgroundColorScheme
import kk.textHighlightColorScheme
import theme.AppTheme

/**
 * Callbacks default to no-ops, so the item renders as a static label unless handlers are passed;
 * the bell shows only for a topic with a push section.
 */
@Composable
fun HomeFeedTopicGridItem(
    item: HomeFeedItem.TopicLabelItem,
    onClick: (HomeFeedItem.TopicLabelItem) -> Unit = {},
    onToggle: (HomeFeedItem.TopicLabelItem) -> Unit = {},
    hasPushSection: Boolean = false,
    showPushOption: Boolean = false,
) {
    AppTheme {
        // The when is exhaustive over HighlightStyle, so adding a style fails compilation here
        // until it gets a config.
        val config = when (item.textHighlightStyle) {
            HighlightStyle.None -> TopicLabelConfig.default()
            HighlightStyle.TextColorHighlight -> TopicLabelConfig.textColorHighlight(item.sectionStyle.textHighlightColorScheme())
            HighlightStyle.WaveBackgroundHighlight -> TopicLabelConfig.textWaveBackgroundHighlight(item.sectionStyle.textHighlightBackgroundColorScheme())
        }


        Box(
            contentAlignment = Alignment.TopStart,
            // Treat the item as a single traversal group for accessibility
            modifier = Modifier.semantics { isTraversalGroup = true },
        ) {
            TopicLabel(
                label = item.name,
                isFollowing = item.isFollowed,
                config = config,
                onClick = { onClick(item) },
                onBellClick = { onToggle(item) },
                showBell = hasPushSection,
                bellEnabled = showPushOption,
            )
        }
    }
}
